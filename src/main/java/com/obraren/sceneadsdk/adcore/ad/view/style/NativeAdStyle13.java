/*
 * Renders feed ad style 13 with an image and a title only. The whole root view is clickable. A tap
 * on it is reported as a click on the image container news_single_img, and each tap is then passed
 * to the analytics tracker. The button, icon, description, close and ad-tag getters all return
 * null.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;

import unnamed.ClickReporter;

/**
 * 信息流广告13，图片 + 标题
 */
public class NativeAdStyle13 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle13(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Uses the renderer's single-argument form, with no extra flag or corner size.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        // The image container is the click target, since this style has no button.
        return getBannerContainer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_13;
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
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Root taps are reported, and every tap is tracked below regardless.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
