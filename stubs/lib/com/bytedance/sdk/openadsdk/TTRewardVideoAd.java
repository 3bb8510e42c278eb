/*
 * Stand-in for the CSJ (Pangle) ad SDK's rewarded video (not served by any registry): a plain
 * full-screen page that says it is an ad. Tapping the text is a click; its close button ends the
 * "video", grants the reward and closes the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    /**
     * Ignores the listener; the real SDK reports app download and install events to it.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        TextView text = new TextView(activity);
        text.setText("广告 · 穿山甲激励视频（占位）");
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onVideoComplete();
                // Fixed reward values, not those configured for the ad slot as in the real SDK.
                listener.onRewardVerify(true, 1, "奖励", 0, "");
                listener.onAdClose();
            }
        });
        page.addView(text);
        page.addView(close);
        dialog.setContentView(page);
        dialog.setCancelable(false);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
