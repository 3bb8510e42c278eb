/*
 * Fetches the SDK config once per process and keeps only the local city from it. The first
 * getInstance call builds the singleton, whose constructor sends the request at once. getLocalCity
 * reads prefs and never waits for the reply, so before it arrives it returns a value from an
 * earlier run, or "".
 */
package com.obraren.sceneadsdk.adcore.config;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseRequester;
import com.obraren.sceneadsdk.base.net.ServiceNames;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.PrefsHelper;

/**
 * The SDK's config from the server (POST /scenead_config_service/api/config), asked for once per
 * run; the last one received is kept in prefs.
 */
public class SdkConfigController extends BaseRequester {

    private static final String KEY_LOCAL_CITY = "local_city";

    private static SdkConfigController instance;

    private final PrefsHelper prefs;

    private SdkConfigController(Context context) {
        super(context);
        // Assigned before requestConfig so the success listener always has prefs to write to.
        prefs = new PrefsHelper(mContext, "scenesdk_config");
        requestConfig();
    }

    /**
     * Synchronized so that two threads cannot both build an instance and send two requests; the
     * context from the first call is the one used.
     */
    public static synchronized SdkConfigController getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfigController(context);
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        return ServiceNames.CONFIG_SERVICE;
    }

    private void requestConfig() {
        requestBuilder()
                .setUrl(getUrl("/api/config"))
                .setSuccessListener(response -> {
                    JSONObject data = response.optJSONObject("data");
                    // A reply with no data or no localCity leaves the stored city unchanged
                    // instead of clearing it.
                    if (data != null && data.has("localCity")) {
                        prefs.putString(KEY_LOCAL_CITY, data.optString("localCity"));
                    }
                })
                .setErrorListener(error -> LogUtils.loge(null, "SDK配置请求失败：" + error))
                .build()
                .send();
    }

    /**
     * The user's city for local news, "" until the server has named one.
     */
    public String getLocalCity() {
        String city = prefs.getString(KEY_LOCAL_CITY);
        return city == null ? "" : city;
    }
}
