/*
 * Stand-in for the Baidu Mobads SDK's AdViewListener (not served by any registry): the banner
 * callbacks that BaiduBannerLoader handles.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
