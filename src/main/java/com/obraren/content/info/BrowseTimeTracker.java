/*
 * Measures how long the Baidu AppActivity lives, from creation to destruction, and reports that
 * time in milliseconds as a statistics event. The event is tagged with the config most recently
 * passed to setConfig, which CpuAdPluginView and InfoLoader set each time they request content.
 * The config is static, so every tracker instance reports against the same latest config. The
 * lifecycle callbacks other than created and destroyed do nothing.
 */
package com.obraren.content.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.AppActivity;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.network.stat.ContentStatistics;

import java.util.HashMap;
import java.util.Map;

final class BrowseTimeTracker implements Application.ActivityLifecycleCallbacks{
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (activity instanceof AppActivity) {
            // The key is the class name, not the instance, so a second AppActivity created before
            // the first is destroyed overwrites the start time.
            startTimes.put(AppActivity.class.getName(), System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

    /**
     * Null until the first content request calls setConfig; a later request replaces it.
     */
    private static ContentConfig config;
    private final Map<String, Long> startTimes = new HashMap<>();

    public static void setConfig(ContentConfig config) {
        BrowseTimeTracker.config = config;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof AppActivity) {
            Long startTime = startTimes.get(AppActivity.class.getName());
            // Without a recorded start (created before the tracker was registered) there is no
            // duration to report.
            if (startTime == null) {
                return;
            }
            // Elapsed wall-clock milliseconds: for example, created at 1000 and destroyed at 4500
            // gives a browse_duration of 3500.
            long time = System.currentTimeMillis() - startTime;
            ContentStatistics.newRequest("Hummer_LP_info_impression")
                    .config(config)
                    .put("browse_duration", time)
                    .request();
        }
    }
}
