/*
 * Posts with no request body to the core service's "/api/adStimulate" path and hands the parsed
 * Award response to the caller's callback; getFunName gives the base requester the core service
 * name.
 */
package com.obraren.sceneadsdk.adcore.web.net;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseRequester;
import com.obraren.sceneadsdk.base.net.ServiceNames;

import unnamed.ResultCallback;
import unnamed.ApiResponse;

public class AdStimulateService extends BaseRequester {

    public AdStimulateService(Context context) {
        super(context);
    }

    public void requestAdStimulate(ResultCallback<ApiResponse<Award>> callback) {
        post(getTag(), getUrl("/api/adStimulate"), Award.class, null, callback);
    }

    @Override
    protected String getFunName() {
        return ServiceNames.CORE_SERVICE;
    }
}
