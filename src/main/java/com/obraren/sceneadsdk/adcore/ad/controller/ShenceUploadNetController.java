/*
 * Sends analytics events and user properties to a remote collection endpoint as JSON POST requests
 * built through the base requester. uploadShenceData wraps an event name and its data, logs an
 * encoded copy and sends it with listeners that only log the outcome. uploadUserProperty wraps the
 * caller's object under "params" and passes the caller's own listeners through.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseRequester;
import com.obraren.sceneadsdk.base.net.ServiceNames;
import com.obraren.sceneadsdk.base.utils.CodecUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策事件的网络请求类
 */
public class ShenceUploadNetController extends BaseRequester {

    private final String tag = "UploadShenceNetController";

    protected ShenceUploadNetController(Context context) {
        super(context);
    }

    /**
     * 上传统计
     *
     * @param eventName      事件名
     * @param eventData      事件数据
     */
    public void uploadShenceData(final String eventName, JSONObject eventData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", eventName);
            // A null eventData becomes an empty object, so the body always carries "params" as {}
            // instead of dropping the key.
            if (eventData == null) {
                eventData = new JSONObject();
            }

            jsonObject.put("params", eventData);

            // The relative path is joined to the host that getHostXmsensors supplies.
            String url = getHostXmsensors("/api/common/uploadShenceData");

            // Logs the encoded form of the body, not the raw JSON.
            LogUtils.logd("上传统计", CodecUtils.encode(jsonObject.toString()));

            // method 1 = POST
            requestBuilder().setRequestData(jsonObject).setUrl(url).setMethod(Request.Method.POST).setSuccessListener(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.logd("神策事件成功", "神策事件" + eventName + "上传成功");
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.logd("神策事件失败", "神策事件" + eventName + "上传失败");
                }
            }).build().send();
        } catch(JSONException e) {
            // On a JSON error nothing is sent and neither listener runs; the trace is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * 上传用户属性
     *
     * @param jsonObject 用户属性
     */
    protected void uploadUserProperty(final JSONObject jsonObject, final Response.Listener<JSONObject> onSuccess,
                                      Response.ErrorListener onFail) {
        String url = getHostXmsensors("/api/common/uploadShenceUserProperty");
        try {
            JSONObject result = new JSONObject();
            // If jsonObject is null, org.json's put removes the key, so the body sent is just {}.
            result.put("params", jsonObject);
            // method 1 = POST
            requestBuilder().setUrl(url).setRequestData(result).setSuccessListener(onSuccess).setErrorListener(onFail).setMethod(Request.Method.POST).build().send();
        } catch(JSONException e) {
            // A JSON error is only logged, and onFail is not called, so callers get no callback.
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        // Supplies the service name to the base requester.
        return ServiceNames.SCENEAD_SHENCE_SERVICE;
    }
}
