/*
 * Handles the JPush wake callback by setting the woken flag in KeepAliveUtils, turning the numeric
 * wake type into a label, storing that label and sending it in an analytics event.
 */
package com.obraren.stepaward.push.receiver;

import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

import com.blankj.utilcode.util.Utils;
import com.quavafen.base.utils.KeepAliveUtils;

import unnamed.AnalyticsTracker;

public class JPushWakedReceiver extends WakedResultReceiver {
    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
        KeepAliveUtils.markWoken(true);
        Log.i("jiguang", "拉起:" + Utils.getApp().getPackageName() + ",类型：" + wakeType);

        String wakeStr = "未知类型" + wakeType;
        // Only types 1, 2, 4, 8 and 16 get fixed labels; any other value keeps the default text
        // with the number appended, so type 32 is stored as 未知类型32.
        switch (wakeType){
            case 1:
                wakeStr = "开始服务";
                break;
            case 2:
                wakeStr = "绑定服务";
                break;
            case 4:
                wakeStr = "内容提供者拉活";
                break;
            case 16:
                wakeStr = "账号拉活";
                break;
            case 8:
                wakeStr = "活动页面拉活";
                break;
        }
        // The label is saved before the analytics call, which reuses the isProcessAlive() label
        // pair seen in the activities.
        KeepAliveUtils.saveWakeReason(wakeStr);
        AnalyticsTracker.trackEvent("保活广播接收",  KeepAliveUtils.isProcessAlive()?"进程活着被极光拉起":"被极光拉活",wakeStr);
    }
}
