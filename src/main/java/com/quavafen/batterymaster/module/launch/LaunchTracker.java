/*
 * Static helpers that send launch and newbie-flow events through EventTracker. PrefUtil boolean
 * flags make the start and finish newbie events fire at most once while the stored preferences
 * last. The sign-in flag is only stored and read here; no event is tied to it in this class.
 */
package com.quavafen.batterymaster.module.launch;

import unnamed.EventTracker;

import util.PrefUtil;

public class LaunchTracker {

    private static final String startTrackedKey = "key_has_track_start_enter_process";

    private static final String finishTrackedKey = "key_has_track_finish_enter_process";

    /**
     * Public so other code can refer to the same preference key.
     */
    public static final String signInTrackedKey = "key_has_sign_in_page_track_enter_main_page";

    public static boolean isFinishTracked() {
        return PrefUtil.getBoolean(finishTrackedKey, false);
    }

    public static boolean isSignInTracked() {
        return PrefUtil.getBoolean(signInTrackedKey, false);
    }

    public static void markSignInTracked() {
        PrefUtil.putBoolean(signInTrackedKey, true);
    }

    public static void trackReturnHome() {
        EventTracker.track("返回应用首页", true);
    }

    public static void trackPermission(boolean isSuccess) {
        EventTracker.track("授权业务权限", isSuccess);
    }

    public static void trackLaunchPage() {
        EventTracker.track("app启动页", true);
    }

    public static void trackEnterHome() {
        EventTracker.track("进入应用首页", true);
    }

    public static void finishNewbieFlow() {
        // The flag is written only after the event is sent.
        if (PrefUtil.getBoolean(finishTrackedKey, false)) {
            return;
        }
        EventTracker.track("结束新手流程", true);
        PrefUtil.putBoolean(finishTrackedKey, true);
    }

    public static void finishNewbieFlowAndHome() {
        // Shares finishTrackedKey with finishNewbieFlow. After either method has run once, both
        // return early, so the extra return-home event is sent only if this method is the first to
        // run.
        if (PrefUtil.getBoolean(finishTrackedKey, false)) {
            return;
        }
        EventTracker.track("结束新手流程", true);
        PrefUtil.putBoolean(finishTrackedKey, true);
        //顺带发个“返回首页”
        trackReturnHome();
    }

    public static void trackSplashShown() {
        EventTracker.track("开屏展示", true);
    }

    public static void startNewbieFlow() {
        // Same once-only pattern as the finish event, under its own key.
        if (PrefUtil.getBoolean(startTrackedKey, false)) {
            return;
        }
        EventTracker.track("开始新手流程", true);
        PrefUtil.putBoolean(startTrackedKey, true);
    }

}
