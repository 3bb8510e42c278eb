/*
 * Base for API clients. It keeps the application context and a request queue from
 * RequestQueueProvider, and builds URLs through NetHelper.joinUrl as host, then the subclass
 * service name, then a sub path. It hands get and post calls to RequestHelper, passing itself
 * along. destroy cancels queued requests and sets both references to null.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import unnamed.ResultCallback;
import unnamed.ApiResponse;

public abstract class BaseRequester {

    protected Context mContext;

    protected RequestQueue mRequestQueue;

    abstract protected String getFunName();

    protected BaseRequester(Context context) {
        // Only the application context is kept, so the requester does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        mRequestQueue = RequestQueueProvider.getRequestQueue(mContext);
    }

    /**
     * 销毁该Requester
     */
    public void destroy() {
        if (mRequestQueue != null) {
            // The filter returns true for every request, so all requests in this queue are
            // cancelled whatever their tag.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue = null;
        }
        mContext = null;
    }

    /**
     * 获取tag
     */
    public String getTag() {
        return getClass().getSimpleName();
    }


    /**
     * 获得url
     */
    protected String getUrl(String subPath) {
        // getFunName from the subclass becomes the middle path segment, e.g. host, then service
        // name, then subPath.
        return getUrl(getFunName(), subPath);
    }

    protected String getUrl(String funName, String subPath) {
        return NetHelper.joinUrl(getHost(), funName, subPath);
    }

    /**
     * Same join as getUrl, but against NetHelper's xmsensors host.
     */
    protected String getHostXmsensors(String subPath){
        return NetHelper.joinUrl(NetHelper.getXmsensorsHost(), getFunName(), subPath);
    }

    /**
     * 获取host
     */
    protected String getHost() {
        return NetHelper.getHost();
    }

    /**
     * 获得url
     */
    protected String getNewUrl(String subPath) {
        // Same join as getUrl, but against NetHelper's new host.
        return NetHelper.joinUrl(NetHelper.getNewHost(), getFunName(), subPath);
    }

    /**
     * The builder shares this requester's context and queue.
     */
    protected NetRequest.Builder requestBuilder() {
        return NetRequest.Builder.create(mContext, mRequestQueue);
    }

    /**
     * post and get differ only in the Volley method constant; callback, typed for the raw
     * JSONObject, may be null, while resultCallback, typed for ApiResponse<T>, is required.
     */
    public <T extends BaseModel> void post(Object tag, String url, Class<T> clazz, @Nullable ResultCallback<JSONObject> callback, @NonNull ResultCallback<ApiResponse<T>> resultCallback) {
        RequestHelper.request(this, tag, Request.Method.POST, url, clazz, callback, resultCallback);
    }

    public <T extends BaseModel> void get(Object tag, String url, Class<T> clazz, @Nullable ResultCallback<JSONObject> callback, @NonNull ResultCallback<ApiResponse<T>> resultCallback) {
        RequestHelper.request(this, tag, Request.Method.GET, url, clazz, callback, resultCallback);
    }
}
