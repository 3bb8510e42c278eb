package com.obraren.sceneadsdk.base.common.ad;

/**
 * 视频控制接口，用于统一视频播放控制
 */
public interface VideoControl {

    /**
     * 开始播放
     */
    void startVideo();

    /**
     * 恢复播放（从暂停状态）
     */
    void resumeVideo();

    /**
     * 暂停播放
     */
    void pauseVideo();

    /**
     * 停止播放
     */
    void stopVideo();

    /**
     * 设置静音状态
     *
     * @param muted true 静音，false 取消静音
     */
    void setMuted(boolean muted);
}
