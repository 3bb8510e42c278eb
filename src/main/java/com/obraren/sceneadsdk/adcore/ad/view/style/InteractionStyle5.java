/*
 * Renders an interstitial ad layout with a spinning light background, a pulsing action button and
 * a countdown line. The constructor wires a tap handler on redpack_container and starts both
 * animations. bindAd lets the base class bind the ad, then rewraps long button text two characters
 * per line. setupCountdown installs CountdownHandler, which redraws the countdown text on each
 * tick and hides it once the value drops below zero.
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
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import unnamed.ClickReporter;
import unnamed.CountdownTextRender;

/**
 * 插屏广告样式
 */
public class InteractionStyle5 extends BaseInteractionRender {
    private TextView adButton;

    public InteractionStyle5(Context context, ViewGroup container) {
        super(context, container);
        // Taps anywhere in redpack_container are reported as clicks on the button. adButton is
        // read at tap time, after the constructor has assigned it. The lookup is not null-checked,
        // so the layout must contain this id.
        rootView.findViewById(R.id.redpack_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickReporter.report(getClickView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The light background is optional. When present it spins a full turn about its own centre
        // every 3000 ms, at a steady speed and without end.
        View light = rootView.findViewById(R.id.light_bg);
        if (light != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation
                    .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            light.startAnimation(rotateAnimation);
        }

        adButton = rootView.findViewById(R.id.ad_btn);
        // Without ad_btn the pulse is skipped and adButton stays null.
        if (adButton == null) {
            return;
        }

        // Scales between 70% and 105% about the button's centre. REVERSE with INFINITE repeats
        // makes it grow and shrink every 200 ms, giving a continuous pulse.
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
    public void bindAd(NativeAd<?> ad) {
        super.bindAd(ad);

        String btnText = ad.getBtnText();
        // Null text, text of two characters or fewer, or a missing button leaves whatever the base
        // binding set.
        if (adButton != null && btnText != null && btnText.length() > 2) {
            // Adds a newline after each character pair, so "ABCD" becomes "AB\nCD\n" and "ABCDE"
            // becomes "AB\nCD\nE".
            String buttonTitle = ad.getBtnText().replaceAll("(.{2})", "$1\n");
            // Even lengths end in a newline, which is trimmed here so "AB\nCD\n" shows as
            // "AB\nCD".
            if (buttonTitle.lastIndexOf("\n") == buttonTitle.length() - 1) {
                buttonTitle = buttonTitle.substring(0, buttonTitle.length() - 1);
            }
            adButton.setText(buttonTitle);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @NonNull
    @Override
    public View getClickView() {
        return adButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_interction_style_5;
    }

    @Override
    public TextView getButtonView() {
        return adButton;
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
        return  rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getDescView() {
        return  rootView.findViewById(R.id.ad_des);
    }

    @Override
    protected int getStyleType() {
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
                String template = "限时<font color=\"#FFF700\">%d秒</font>领取";
                String text = String.format(template, Integer.valueOf(secondLeft));
                countdownView.setText(Html.fromHtml(text));
            }

            // A negative value is still formatted first, and then the view is hidden. A value of
            // zero stays visible.
            if (secondLeft < 0) {
                ViewUtils.hide(countdownView);
            }
        }
    }
}
