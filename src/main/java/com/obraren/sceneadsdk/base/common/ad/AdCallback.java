package com.obraren.sceneadsdk.base.common.ad;

/**
 * 广告数据加载完成回调
 */
public interface AdCallback {
    
    /**
     * 数据拉取完成
     *
     * @param ads 获取到的广告数据
     */
    void onLoaded(AdLoadResult ads);
}
