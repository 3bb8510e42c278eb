/*
 * Decides whether to show a launch ad when the app returns to foreground. On background events
 * from AppStateMonitor it stamps the time. On the next foreground event it opens LaunchAdActivity
 * through ARouter if more than ten seconds have passed. Events from excluded activities are
 * ignored. Other code can cancel the coming ad with suppressAd or resetBackgroundTime. One
 * instance is created lazily.
 */
package com.quavafen.batterymaster.module.launch;

import android.app.Activity;
import android.util.Log;

import androidx.app.LSActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.utils.Logger;
import com.quavafen.batterymaster.module.main.MainActivity;

import unnamed.AppStateMonitor;

/**
 * APP退到后台超过10秒后回到前台，请求开屏广告并展示
 */
public class LaunchAdManager implements AppStateMonitor.Callback {
    private static final String TAG = "e";
    private static LaunchAdManager instance = null;
    /**
     * 背后台时间 默认10秒
     */
    private static final int BACKGROUND_LIMIT_MS = 1000 * 10;

    /**
     * 进入后台的时间
     */
    private long backgroundStartTime;


    /**
     * Set by suppressAd and cleared only in onBackground, so it blocks every foreground check
     * until the next switch to background.
     */
    private boolean adSuppressed;

    private LaunchAdManager() {
    }

    /**
     * 获取实例
     * @return
     */
    public static LaunchAdManager getInstance() {
        if (instance == null) {
            synchronized (LaunchAdManager.class) {
                if (instance == null) {
                    instance = new LaunchAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否为排除不必要弹出广告的activity
     *
     * @param activity
     * @return
     */
    private boolean isExcludedActivity(Activity activity) {
        // Matches by substring of the local class name or by type. A match both stops timing in
        // onBackground and prevents an ad in onForeground.
        if (activity.getLocalClassName().contains("com.test.rommatch.activity")
                || activity instanceof LaunchActivity
                || activity instanceof LSActivity
                || activity.getLocalClassName().contains("com.obraren.xmoss")
                || activity.getLocalClassName().contains("BatteryLSActivity")
              || activity.getLocalClassName().contains("com.fanjun.keeplive.activity")
                ||activity.getLocalClassName().contains("com.smile.aaaa")
                ||activity.getLocalClassName().contains("com.abcde.local")
                ||activity.getLocalClassName().contains("com.abcde.english")
                ||activity.getLocalClassName().contains("com.abcde.something")
                ||activity.getLocalClassName().contains("net.keep")) {


            Logger.debug(TAG, "忽略外广:" + activity.getClass().getSimpleName());
            return true;
        }
        return false;
    }

    @Override
    public void onBackground(Activity activity) {
        if (isExcludedActivity(activity)) return;
        // A new switch to background ends any earlier suppression, so suppression covers a single
        // return.
        adSuppressed = false;
        backgroundStartTime = System.currentTimeMillis();
        Logger.debug(TAG, "进入后台 开始计时" + backgroundStartTime);

    }

    @Override
    public void onForeground(Activity activity) {

        Log.e("LaunchAdManager", "activity >> " + activity.getLocalClassName());


        if (adSuppressed || isExcludedActivity(activity)) {
            if (activity instanceof MainActivity) {
                // Returning into MainActivity while suppressed or excluded also clears the stamp,
                // so an old time cannot trigger an ad later.
                backgroundStartTime = 0;
            }
            return;
        }
        Logger.debug(TAG, "返回前台");
        // For example, going to background at 100000 and returning at 111000 gives 11000 > 10000,
        // so the ad shows. Returning at 110000 gives exactly 10000, which is not greater, so no
        // ad.
        if (backgroundStartTime > 0
                && (System.currentTimeMillis() - backgroundStartTime) > BACKGROUND_LIMIT_MS) {
            Logger.debug(TAG, "离开前台时间大于" + BACKGROUND_LIMIT_MS + "ms");
            ARouter.getInstance()
                    .build("/launch/LaunchAdActivity")
                    .navigation();
        } else {
            Logger.debug(TAG, "离开前台时间小于" + BACKGROUND_LIMIT_MS + "ms，不显示开屏");
        }
    }

    @Override
    public void onActivityChanged(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void resetBackgroundTime() {
        // Zero fails the backgroundStartTime > 0 check, so the next return shows no ad.
        backgroundStartTime = 0;
    }

    /**
     * 压制本次开屏
     */
    public void suppressAd() {
        // Stays in effect until the next onBackground clears it.
        adSuppressed = true;
    }
}
