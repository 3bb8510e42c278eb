/*
 * Configures and sends a request through the requester's builder. On success, the optional
 * callback gets the raw reply JSON, then resultCallback gets an ApiResponse of status, message and
 * parsed model. On error, both callbacks get the same message. The model is built by reflection,
 * so T needs an accessible no-argument constructor.
 */
package com.obraren.sceneadsdk.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.ResultCallback;

/**
 * Sends a requester's request and parses the reply's data into a model.
 */
public class RequestHelper {

    public static <T extends BaseModel> void request(BaseRequester requester, Object tag, int method, String url, Class<T> clazz,
                                                     @Nullable ResultCallback<JSONObject> callback,
                                                     @NonNull ResultCallback<ApiResponse<T>> resultCallback) {
        requester.requestBuilder()
                .setUrl(url)
                .setMethod(method)
                .setSuccessListener(response -> {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    JSONObject resultCode = response.optJSONObject("resultCode");
                    T data = null;
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null) {
                        try {
                            // Class.newInstance needs an accessible no-argument constructor;
                            // otherwise the reply is reported as a failure with the exception's
                            // text.
                            data = clazz.newInstance();
                        } catch (ReflectiveOperationException e) {
                            // Only resultCallback hears of this failure; callback has already been
                            // given the reply as a success.
                            resultCallback.onFailure(e.toString());
                            return;
                        }
                        data.parse(dataJson);
                    }
                    // data stays null when "data" is missing or is not an object, for example an
                    // array, yet the call still counts as a success.
                    resultCallback.onSuccess(new ApiResponse<>(resultCode.optInt("status"), resultCode.optString("msg"), data));
                })
                .setErrorListener(error -> {
                    // Falls back to the error's toString form, so listeners are never given a null
                    // message.
                    String message = error.getMessage() != null ? error.getMessage() : String.valueOf(error);
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                    resultCallback.onFailure(message);
                })
                .build()
                .send();
    }
}
