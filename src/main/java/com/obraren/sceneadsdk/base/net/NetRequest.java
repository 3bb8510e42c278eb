/*
 * Sends one JSON request through a Volley RequestQueue and reports the result to the caller's
 * success or error listener. Callers get a Builder from newBuilder, or from BaseRequester via
 * Builder.create, set the url, data and listeners, call build, and then call send or
 * sendSimpleSigned. Both send paths build a header with NetHelper, stamp the current time, sign
 * the header, choose the body, apply a retry policy, log, and enqueue a NetJsonRequest. Fields are
 * copied from the Builder once, so later Builder setter calls do not affect a request that is
 * already built.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single JSON request assembled by Builder. send() signs the header with EncodeUtils.sign, and
 * sendSimpleSigned() signs it with EncodeUtils.signSimple.
 */
public class NetRequest {
    private static final String TAG = "NetRequest";
    /**
     * Never null after build, which replaces a missing object with an empty one; used as the body
     * whenever requestArray is null or empty.
     */
    private JSONObject requestData;

    /**
     * Replaces requestData as the body only when it holds at least one element.
     */
    private JSONArray requestArray;

    @NonNull
    private String url;

    /**
     * Receives the response JSONObject; if it was never set it is skipped rather than called.
     */
    @NonNull
    private Response.Listener<JSONObject> successListener;

    @NonNull
    private Response.ErrorListener errorListener;

    private Context context;

    private int method;

    /**
     * When null, each send uses a 30000 ms timeout with one retry and a backoff multiplier of 1.0.
     */
    private DefaultRetryPolicy retryPolicy;

    private RequestQueue requestQueue;

    /**
     * Passed straight to NetJsonRequest; the Builder default is 0.
     */
    private int timeoutMs;

    /**
     * Used by send(): logs the method, url, request data and header next to the response, then
     * forwards it to successListener.
     */
    private void deliverResponse(String headerStr, JSONObject response) {
        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "拿到结果");
        LogUtils.logv(TAG, "Method:" + method);
        LogUtils.logv(TAG, "RequestUrl:" + url);
        LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
        LogUtils.logv(TAG, "hearerStr:" + headerStr);
        LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
        LogUtils.logv(TAG, "============================");
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    /**
     * Error counterpart of deliverResponse; it logs only the error message in place of a response
     * body.
     */
    private void deliverError(String headerStr, VolleyError error) {
        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "拿到结果");
        LogUtils.logv(TAG, "Method:" + method);
        LogUtils.logv(TAG, "RequestUrl:" + url);
        LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
        LogUtils.logv(TAG, "hearerStr:" + headerStr);
        LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
        LogUtils.logv(TAG, "============================");
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Callbacks used by sendSimpleSigned(): they log only the result before passing it on.
     */
    private void deliverSuccess(JSONObject response) {
        LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
        LogUtils.logv(TAG, "============================");
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    private void deliverFailure(VolleyError error) {
        LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
        LogUtils.logv(TAG, "============================");
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Binds the builder to the queue that RequestQueueProvider returns for this context.
     */
    public static Builder newBuilder(Context context) {
        return Builder.create(context, RequestQueueProvider.getRequestQueue(context));
    }

    public void send() {
        try {
            JSONObject headers = NetHelper.buildHeader(context);
            // The timestamp is added before signing, so the signature covers it and every call
            // gets a fresh value.
            headers.put("timestamp", System.currentTimeMillis());
            // The signature is computed over the header before the signature key is put in, so it
            // is not part of its own input.
            headers.put("signature", EncodeUtils.sign(headers));
            final String headerStr = headers.toString();
            final JSONObject requestBody;
            // Example: an array [1] wins and requestData is ignored; an empty array [] falls back
            // to requestData, which build() has made non-null.
            if (requestArray != null && requestArray.length() > 0) {
                requestBody = NetHelper.wrapRequestArray(requestArray);
            } else {
                requestBody = NetHelper.wrapRequestData(requestData);
            }

            // The lambdas capture headerStr, so the header logged with the response is the one
            // that was sent.
            Request<JSONObject> request = new NetJsonRequest(method,
                url,
                requestBody,
                headerStr,
                response -> deliverResponse(headerStr, response),
                error -> deliverError(headerStr, error),
                    timeoutMs);
            if (retryPolicy != null) {
                request.setRetryPolicy(retryPolicy);
            } else {
                // Under Volley's DefaultRetryPolicy(30000, 1, 1.0f) there is one retry, and the
                // backoff adds timeout × 1.0, so the policy's timeout goes from 30000 ms to 60000
                // ms for the retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            }
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "发起请求");
            LogUtils.logv(TAG, "Method:" + method);
            LogUtils.logv(TAG, "RequestUrl:" + url);
            if (requestArray != null) {
                LogUtils.logv(TAG, "RequestArray:" + requestArray.toString());
            } else {
                LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
            }
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "============================");
            // Enqueuing is the last step; Volley then runs the request and answers through the
            // lambdas above.
            requestQueue.add(request);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void sendSimpleSigned() {
        try {
            JSONObject headers = NetHelper.buildHeader(context);
            headers.put("timestamp", System.currentTimeMillis());
            // As in send(), the timestamp is put in before signing, so signSimple covers it.
            headers.put("signature", EncodeUtils.signSimple(headers));
            final String headerStr = headers.toString();
            final JSONObject requestBody;
            if (requestArray != null && requestArray.length() > 0) {
                requestBody = NetHelper.wrapRequestArray(requestArray);
            } else {
                requestBody = NetHelper.wrapRequestData(requestData);
            }
            Request<JSONObject> request = new NetJsonRequest(method,
                    url,
                    requestBody,
                    headerStr,
                    response -> deliverSuccess(response),
                    error -> deliverFailure(error),
                    timeoutMs);
            if (retryPolicy != null) {
                request.setRetryPolicy(retryPolicy);
            } else {
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            }
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "Method:" + method);
            LogUtils.logv(TAG, "RequestUrl:" + url);
            if (requestArray != null) {
                LogUtils.logv(TAG, "RequestArray:" + requestArray.toString());
            } else {
                LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
            }
            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            requestQueue.add(request);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reachable only from Builder.build, which has already checked the url and filled in
     * requestData.
     */
    private NetRequest(Builder builder) {
        this.requestData = builder.requestData;
        this.requestArray = builder.requestArray;
        this.url = builder.url;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
        this.context = builder.context;
        this.retryPolicy = builder.retryPolicy;
        this.requestQueue = builder.requestQueue;
        this.method = builder.method;
        this.timeoutMs = builder.timeoutMs;
    }

    /**
     * Collects settings; each setter returns the same Builder for chaining, and nothing is checked
     * until build.
     */
    public static class Builder {
        private JSONObject requestData;

        private JSONArray requestArray;

        private String url;

        private Response.Listener<JSONObject> successListener;

        private Response.ErrorListener errorListener;

        private Context context;

        /**
         * POST unless setMethod is called with another Volley Request.Method value.
         */
        private int method = Request.Method.POST;

        private DefaultRetryPolicy retryPolicy;

        private RequestQueue requestQueue;

        private int timeoutMs = 0;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Package-private, so outside code reaches it through NetRequest.newBuilder or a
         * BaseRequester; send later enqueues on the queue given here.
         */
        static Builder create(Context context, RequestQueue requestQueue) {
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRequestData(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder setRequestArray(JSONArray requestArray) {
            this.requestArray = requestArray;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setSuccessListener(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder setTimeout(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NetRequest build() {
            // A missing body becomes {}, so the send methods never see a null requestData.
            if (requestData == null) {
                requestData = new JSONObject();
            }
            // The url is the only required field; listeners, queue and method are not checked.
            if (url == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new NetRequest(this);
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }
    }
}
