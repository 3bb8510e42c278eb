/*
 * Stand-in for the CSJ (Pangle) ad SDK's TTAdManager (not served by any registry).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /**
     * A loader that answers on the main thread with a placeholder rewarded video, or with no fill
     * for a code id starting with "nofill".
     */
    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            String codeId = adSlot.getCodeId();
            if (codeId != null && codeId.startsWith("nofill")) {
                listener.onError(20001, "stub: no fill for " + codeId);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
