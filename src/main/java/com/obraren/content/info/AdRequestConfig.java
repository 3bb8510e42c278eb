/*
 * Pairs the content config and caller parameters with a Baidu web content request parameter that
 * is built once, at construction. CpuAdPluginView later reads the source id, channel and request
 * parameter from here.
 */
package com.obraren.content.info;

import androidx.annotation.Nullable;

import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.obraren.content.model.ContentConfig;

final class AdRequestConfig {
    private final ContentConfig config;
    private final InfoParams params;
    private final CPUWebAdRequestParam requestParam;

    AdRequestConfig(InfoParams infoParams, ContentConfig config) {
        this.params = infoParams;
        this.config = config;
        String outerId = OuterIdUtil.getOuterId();
        // A missing InfoParams turns dark mode off and uses a fixed city name, so the builder
        // always gets non-null values.
        boolean dark = infoParams != null && infoParams.isDarkMode();
        String city = infoParams == null ? "广州" : infoParams.getLocalCity();

        requestParam = new CPUWebAdRequestParam.Builder()
                .setCustomUserId(outerId)
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(dark)
                .setCityIfLocalChannel(city)
                .build();
    }

    int getChannelId() {
        return config.getChannelId();
    }

    ContentConfig getConfig() {
        return config;
    }

    @Nullable
    public InfoListener getListener() {
        // Returns null when no InfoParams was supplied, so callers must null-check the listener.
        return params == null ? null : params.getListener();
    }

    CPUWebAdRequestParam getRequestParam() {
        return requestParam;
    }

    String getSourceId() {
        return config.sourceId;
    }
}
