/*
 * Asks the server whether the user protocol must be shown. It sends a GET through
 * BaseNetModel.addRequest and hands the JSON reply or the error to the caller's listeners.
 */
package com.quavafen.batterymaster.module.launch;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.base.network.BaseNetModel;

import org.json.JSONObject;

/**
 * 类描述：判断是否需要显示用户协议
 *
 */
public class UserProtocolModel extends BaseNetModel {
    public UserProtocolModel(Context context) {
        super(context);
    }

    /**
     * 判断是否需要显示用户协议
     * @param listener 请求成功返回的json对象
     * @param errorListener 请求失败的回调
     */
    public void fetchUserProtocolConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The request carries an empty JSON object, and the path is given relative.
        final JSONObject jsonObject = new JSONObject();
        String url = "currency-service-api/api/common/userProtocolConfig/switch";
        addRequest(url, BaseNetModel.METHOD_GET, jsonObject, listener, errorListener);
    }
}
