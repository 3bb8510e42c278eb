/*
 * Sets up app-wide libraries and the ad SDK when a process starts. Only in the main process does
 * it count started activities to detect the switch between foreground and background, and forward
 * those switches and other lifecycle events to AppStateMonitor. LaunchAdManager is registered as a
 * monitor callback, so these events drive its launch-ad timing. The static instance is assigned in
 * onCreate, so getInstance returns null until that has run.
 */
package com.quavafen.batterymaster.application;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.test.TestConfig;
import com.quavafen.batterymaster.module.launch.LaunchAdManager;

import unnamed.AppStateMonitor;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate, before any library is initialized, so code reached from
     * those init calls can already read it.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Number of activities between onStart and onStop. It is only changed by the callbacks, which
     * are registered in the main process only.
     */
    private int startedActivityCount;
    String processName = "";
    private long launchTime = System.currentTimeMillis();
    private long backgroundTime = -1;




    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //Activity启动
                if (++startedActivityCount == 1) {
                    // Only the step from 0 to 1 is a return to foreground. When switching screens,
                    // Android starts the next activity before stopping the previous one, so the
                    // count never drops to zero in between.
                    AppStateMonitor.dispatchForeground(activity);
                }
                LogUtils.d("Don", "当前activity:" + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Sent on every resume, not only on transitions, so the monitor sees each change
                // of the top activity.
                AppStateMonitor.dispatchActivityChanged(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                //Activity停止
                --startedActivityCount;

                // Zero means no activity is visible: the app has gone to background.
                if (startedActivityCount == 0) {

                    // Time stamp of the most recent switch to background.
                    backgroundTime = System.currentTimeMillis();
                    AppStateMonitor.dispatchBackground(activity);
                    //切换到后台
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppStateMonitor.dispatchActivityDestroyed(activity);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ARouter.init(this);
        SceneAdSdk.init(this, SceneAdParams.builder()
                .isDebug(TestConfig.isTestMode())
                .baiduAppId("stub-baidu").csjAppId("stub-csj").gdtAppId("stub-gdt").kuaiShouAppId("stub-kuaishou")
                .build());



        // Application.onCreate runs once in every process of the app. The main process is named
        // after the package, so lifecycle counting and the ad manager are set up only there.
        processName = com.obraren.sceneadsdk.base.utils.device.DeviceUtils.getProcessName(getApplicationContext());
        if (getPackageName().equals(processName)) {
            // 仅在主进程中统计前后台
            registerLifecycleCallbacks();
            AppStateMonitor.register(LaunchAdManager.getInstance());

        }
    }

}
