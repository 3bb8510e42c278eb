/*
 * Holds the SDK's state in static fields for the whole process. Only the first init takes effect:
 * it stores the app and params, registers the ad networks through AdSourceManager, and adds
 * lifecycle callbacks so each network hears of every activity start. Before init, the getters
 * return null or false.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * The SDK's entry point. The app calls {@link #init} once from Application.onCreate.
 */
public class SceneAdSdk {

    /**
     * openDebugPage reports these in this order; the names are the same type keys AdSourceManager
     * registers sources under, so getAdSource finds them.
     */
    private static final String[] SOURCE_TYPES = {"baidu", "CSJ", "GDT", "KuaiShou"};

    private static Application application;
    private static SceneAdParams params;
    private static volatile boolean inited;

    public static synchronized void init(Application app, SceneAdParams sdkParams) {
        // Together with synchronized, this makes a repeat or concurrent call do nothing, so
        // networks are not registered twice and callbacks are not added again.
        if (inited) {
            return;
        }
        application = app;
        params = sdkParams;
        AdSourceManager.getInstance().initSources(app, sdkParams);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AdSourceManager.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Set last, so hasSdkInit is true only once sources and callbacks are in place.
        inited = true;
    }

    public static boolean hasSdkInit() {
        return inited;
    }

    public static boolean isDebug() {
        // Before init params is null, so this returns false rather than throwing.
        return params != null && params.isDebug();
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    /**
     * Shows the SDK's state: debug mode and each network's readiness.
     */
    public static void openDebugPage(Activity activity) {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder("SDK初始化：" + inited + "\n调试模式：" + isDebug());
        for (String type : SOURCE_TYPES) {
            AdSource source = AdSourceManager.getInstance().getAdSource(type);
            // A type with no registered source shows 未配置, for example when its app id was empty or
            // its module class is absent.
            text.append('\n').append(type).append("：").append(source == null ? "未配置" : source.isReady() ? "已就绪" : "未就绪");
        }
        new AlertDialog.Builder(activity).setTitle("广告SDK调试").setMessage(text).setPositiveButton("确定", null).show();
    }
}
