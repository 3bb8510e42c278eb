/*
 * Registers Baidu as an ad source. init sets the Baidu app id and starts the MdidSdkHelper
 * device-ID SDK. On Android 9 and above it also gives WebView a separate data directory in
 * secondary processes, then calls initSucceed. On the first activity start it sets
 * MobadsPermissionSettings flags from the current runtime permission state. Every ad type is
 * reported as cacheable, and only the reward and full-screen video types count as video.
 */
package com.obraren.sceneadsdk.baiducore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.PrefsHelper;

public class baiduSource extends AdSource {

    /**
     * 百度广告源
     *
     */
    private final static String SOURCE_TYPE = "baidu";
    private static final String APP_LIST_PERMISSION_KEY = "key_has_request_app_list_permission";


    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * for a null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        if (null == context)
            return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    @Override
    public void init(Context context, SceneAdParams sdkParams) {
        // An empty app id stops init before initSucceed, so the source stays uninitialised.
        String appId = sdkParams.getBaiduAppId();
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, "百度sdk 初始化失败，appid 为空");
            return;
        }
        AdView.setAppSid(context, appId);
        // Any Throwable from the device-ID SDK, including linkage errors, is caught so that Baidu
        // initialisation still completes; the callback only logs the OAID.
        try{
            LogUtils.logi(null,"mdidsdk 初始化"+ MdidSdkHelper.InitSdk(SceneAdSdk.getApplication(),true, (support, supplier) -> {
                if (supplier != null) {
                    LogUtils.logw(null, "oaid=" + supplier.getOAID());

                }
            }));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // From API 28, WebView does not allow one data directory to be shared across processes.
        // Each secondary process therefore gets its own process name as a suffix, while the main
        // process, whose name equals the package name, keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getCurrentProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initSucceed();
    }

    @Override
    public void initWhenActivityStart(Activity activity) {
        super.initWhenActivityStart(activity);
        // The flag is cleared after the first pass, so the checks run once until it is set again;
        // the runtime permission calls need API 23.
        if (needHandleActivityStart && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(activity);
        }
        needHandleActivityStart = false;
    }

    @TargetApi(23)
    private void checkAndRequestPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }

        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }

        //若没有定位权限，开启GPS权限
        if (activity.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }

        // The app-list flag is set only the first time: the key is written as true before the
        // call, so later starts skip it, even after the app restarts.
        PrefsHelper prefs = new PrefsHelper(activity, "baidu_sdk");
        if (!prefs.getBoolean(APP_LIST_PERMISSION_KEY, false)) {
            prefs.putBoolean(APP_LIST_PERMISSION_KEY, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }

    @Override
    public boolean isVideoAd(int adStyle) {
        return adStyle == IConstants.AdType.REWARD_VIDEO || adStyle == IConstants.AdType.FULL_VIDEO;
    }
}
