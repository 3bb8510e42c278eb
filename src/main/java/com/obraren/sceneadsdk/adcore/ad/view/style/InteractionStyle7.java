/*
 * Renders interstitial style 7 the same way as InteractionStyle5, except for button handling. It
 * shows a spinning light background, a pulsing ad_btn and a countdown line drawn by its own
 * CountdownHandler. It has no bindAd override, so button text is left entirely to the base class.
 * getButtonView reports no button even though getClickView returns ad_btn.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import unnamed.ClickReporter;
import unnamed.CountdownTextRender;

/**
 * 插屏广告样式7
 */
public class InteractionStyle7 extends BaseInteractionRender {
    private TextView adButton;

    public InteractionStyle7(Context context, ViewGroup container) {
        super(context, container);
        // Any tap on redpack_container is reported against getClickView(), which reads adButton at
        // tap time. The container must exist, since the lookup is not null-checked.
        rootView.findViewById(R.id.redpack_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickReporter.report(getClickView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View light = rootView.findViewById(R.id.light_bg);
        // Spins a full turn about its own centre every 3000 ms without end. This is skipped if
        // light_bg is absent.
        if (light != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation
                    .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            light.startAnimation(rotateAnimation);
        }

        adButton = rootView.findViewById(R.id.ad_btn);
        // If the layout lacks ad_btn, there is no pulse and adButton stays null.
        if (adButton == null) {
            return;
        }
        // Grows from 70% to 105% and back about its centre, 200 ms each way, repeating forever.
        ScaleAnimation countdownZoomAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //循环
        countdownZoomAnimation.setRepeatMode(Animation.REVERSE);

        countdownZoomAnimation.setRepeatCount(Animation.INFINITE);
        countdownZoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        countdownZoomAnimation.setDuration(200);
        adButton.setAnimation(countdownZoomAnimation);
        countdownZoomAnimation.start();
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    protected void setupCountdown() {
        setCountdownRender(new CountdownHandler(getCountdownView()));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @NonNull
    @Override
    public View getClickView() {
        // The pulsing button is the click target, while getButtonView returns null, so the base
        // class is given no button view.
        return adButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_interction_style_7;
    }

    @Override
    public TextView getButtonView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    protected int getStyleType() {
        // Returns the same fixed style code, 1, as InteractionStyle5.
        return 1;
    }

    public static class CountdownHandler extends CountdownTextRender {
        CountdownHandler(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int secondLeft) {
            TextView countdownView = getTextView();
            if (countdownView != null) {
                // The seconds value is wrapped in a #FFF700 font tag and parsed by Html.fromHtml.
                // For example, 5 renders as 限时5秒领取 with 5秒 highlighted.
                String template = "限时<font color=\"#FFF700\">%d秒</font>领取";
                String text = String.format(template, Integer.valueOf(secondLeft));
                countdownView.setText(Html.fromHtml(text));
            }

            // Hides the view only below zero, so a reading of 0 stays on screen.
            if (secondLeft < 0) {
                ViewUtils.hide(countdownView);
            }
        }
    }
}
