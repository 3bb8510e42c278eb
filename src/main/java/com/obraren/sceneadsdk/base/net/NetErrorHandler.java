/*
 * Turns a request failure into a short toast and tells the caller whether it was a Volley error.
 * showError and showErrorObject both lead into showErrorMessage with no custom tip, and
 * showErrorObject treats any argument that is not an Exception as no error. A VolleyError picks
 * its message by subtype and returns true; anything else shows msgTips, falls back to the generic
 * network string when msgTips is null or blank, and returns false.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.R;

import unnamed.TaskRunner;
import unnamed.ToastUtils;

/**
 * 网络请求错误统一处理类
 *
 */
public class NetErrorHandler {

    public static boolean showError(final Context context, final Exception error) {
        return showErrorMessage(context, error, null);
    }

    public static boolean showErrorObject(final Context context, final Object object) {
        final Exception error;
        // A null object or any non-Exception becomes null, which shows the generic message and
        // returns false.
        if (object != null && object instanceof Exception) {
            error = (Exception) object;
        } else {
            error = null;
        }
        return showErrorMessage(context, error, null);
    }

    /**
     * 处理异常
     *
     * @param msgTips 非网络异常时使用此字符串，为空则使用默认提示
     * @return 有网络异常返回true, 否则返回false
     */
    public static boolean showErrorMessage(final Context context, final Exception error, final String msgTips) {

        // Without a context no string or toast can be produced, so nothing is shown and the result
        // is false.
        if (context == null) {
            return false;
        }
        boolean isNetworkError = false;
        String message = msgTips;
        if (error != null && error instanceof VolleyError) {
            // This type is checked first, so its own message is used ahead of any later branch it
            // might also match; if that message is null or blank, the fallback below replaces it.
            if (error instanceof QuavafenServerError) {
                message = error.getMessage();
            } else if (error instanceof TimeoutError) {
                message = context.getString(R.string.sceneAdSdk_network_error_timeout_tips);
            } else if (error instanceof ServerError) {
                message = context.getString(R.string.sceneAdSdk_network_error_server_error_tips);
            } else if (error instanceof ParseError) {
                message = context.getString(R.string.sceneAdSdk_network_error_parse_error_tips);
            } else if (error instanceof NetworkError) {
                message = context.getString(R.string.sceneAdSdk_net_work_error);
            } else if (error instanceof AuthFailureError) {
                message = context.getString(R.string.sceneAdSdk_net_work_error);
            } else {
                message = context.getString(R.string.sceneAdSdk_net_work_error);
            }
            // Example: a TimeoutError shows the timeout tip and returns true, while an IOException
            // with msgTips "Retry" shows Retry and returns false.
            isNetworkError = true;
        }

        // Catches null, empty and whitespace-only text; e.g. msgTips "  " with a non-Volley error
        // shows the generic string.
        if (message == null || TextUtils.isEmpty(message.trim())) {
            message = context.getString(R.string.sceneAdSdk_net_work_error);
        }
        // Toasts need a Looper thread, so off the main thread the toast is posted to the UI thread
        // with the message captured.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            final String finalMessage = message;
            TaskRunner.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.makeText(context, finalMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return isNetworkError;
    }
}
