/*
 * Stand-in for the CSJ (Pangle) ad SDK's app-download callback (not served by any registry). The
 * stand-in ads download no apps.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onInstalled(String fileName, String appName);
}
