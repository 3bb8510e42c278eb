package com.quavafen.base.network;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the server's reply {"resultCode": {"status", "msg"}, "data"}: status 1 hands the data, as the
 * subclass's type argument, to onSuccess; anything else goes to onFail.
 */
public abstract class NetworkResultHelper<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(CommonServerError commonServerError);

    void handle(JSONObject response) {
        JSONObject resultCode = response.optJSONObject("resultCode");
        if (resultCode == null || resultCode.optInt("status") != 1) {
            onFail(new CommonServerError(resultCode == null ? "no resultCode" : resultCode.optString("msg")));
            return;
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T data;
        try {
            data = new Gson().fromJson(String.valueOf(response.opt("data")), type);
        } catch (RuntimeException e) {
            onFail(new CommonServerError(e.getMessage()));
            return;
        }
        onSuccess(data);
    }
}
