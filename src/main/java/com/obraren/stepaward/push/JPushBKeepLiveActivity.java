/*
 * An activity built on the JPush DActivity base that only logs its creation and sends one
 * analytics event; a repeat launch that reaches onNewIntent is just logged.
 */
package com.obraren.stepaward.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

import com.quavafen.base.utils.KeepAliveUtils;

import unnamed.AnalyticsTracker;

/**
 * 进程黑科技保活界面
 */
public class JPushBKeepLiveActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("jiguang", "拉起:JPushBKeepLiveActivity");
        // The second label is picked by KeepAliveUtils.isProcessAlive(), so this page's event
        // splits into two groups by that result.
        AnalyticsTracker.trackEvent("保活页面02展示",  KeepAliveUtils.isProcessAlive()?"进程活着被极光拉起":"被极光拉活","活动页面拉活");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("jiguang", "拉起:onNewIntent JPushBKeepLiveActivity");
    }
}
