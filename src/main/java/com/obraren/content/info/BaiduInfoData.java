package com.obraren.content.info;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.obraren.content.model.ContentConfig;

/**
 * A Baidu feed item, with the config of the feed it came from.
 */
final class BaiduInfoData implements InfoData {
    private final IBasicCPUData data;
    private ContentConfig config;

    BaiduInfoData(IBasicCPUData data) {
        this.data = data;
    }

    void setConfig(ContentConfig config) {
        this.config = config;
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }
}
