/*
 * Stand-in for the Baidu content-union SDK's NativeCPUManager (not served by any registry):
 * loadAd posts one page of plain items (page size as set) to the listener on the main thread, or
 * onAdError when the appsid is empty.
 */
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdClick();

        void onAdImpression();

        void onAdStatusChanged(String status);

        void onContentClick();

        void onContentImpression();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String appsid;
    private final CPUAdListener listener;
    private CPUAdRequest request;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    /**
     * Font size, dark mode and timeout are dropped in this stub, unlike the real SDK.
     */
    public void setLpFontSize(CpuLpFontSize fontSize) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLpDarkMode(boolean darkMode) {
    }

    public void setRequestTimeoutMillis(int timeout) {
    }

    /**
     * The stored request and the refresh flag are ignored and no network call is made, unlike the
     * real SDK.
     */
    public void loadAd(int pageIndex, int channelId, boolean refresh) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appsid)) {
                listener.onAdError("stub: no appsid", -1);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 1; i <= pageSize; i++) {
                String title = "频道 " + channelId + " · 第" + pageIndex + "页 · 资讯 " + i;
                items.add(() -> title);
            }
            listener.onAdLoaded(items);
        });
    }
}
