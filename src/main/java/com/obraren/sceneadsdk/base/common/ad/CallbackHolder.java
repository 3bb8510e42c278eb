/*
 * Passes one AdCallback through a single static slot: putCallback overwrites any earlier callback,
 * and takeCallback returns it once and clears the slot, so a second take gets null.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * 回调持有者
 */
public class CallbackHolder {
    private static AdCallback pendingCallback;
    
    /**
     * 取出回调
     */
    public static AdCallback takeCallback() {
        AdCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }
    
    /**
     * 放入回调
     */
    public static void putCallback(AdCallback callback) {
        pendingCallback = callback;
    }
}
