/*
 * Stand-in for the Baidu Mobads SDK's banner AdView (not served by any registry): a plain
 * placeholder view that says it is an ad. It reports ready soon after it is made (or fails for
 * an ad place id starting with "nofill"), shown when it is first on screen, and clicked on tap.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

    private AdViewListener listener;
    private boolean shown;
    private boolean destroyed;

    public static void setAppSid(Context context, String appSid) {
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("广告 · 百度横幅（占位）");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xE3, 0xF2, 0xFD));
        setTextColor(Color.rgb(0x0D, 0x47, 0xA1));
        setPadding(24, 48, 24, 48);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            if (adPlaceId != null && adPlaceId.startsWith("nofill")) {
                listener.onAdFailed("stub: no fill for " + adPlaceId);
            } else {
                listener.onAdReady(this);
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShownOnce();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportShownOnce();
    }

    private void reportShownOnce() {
        if (isShown() && !shown && listener != null && !destroyed) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
