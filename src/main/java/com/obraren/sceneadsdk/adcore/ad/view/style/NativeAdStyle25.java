/*
 * Renders feed ad style 25 with an image, a description, an ad tag and a close button, laid out
 * from sceneadsdk_native_ad_style_25. Its getters match NativeAdStyle16 id for id. The root view
 * is both the tap listener target and the reported click view, and each tap is tracked for
 * analytics.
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
 * 信息流广告25，图片 + 描述 + 广告标示
 */
public class NativeAdStyle25 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle25(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Passes the ad_style_15_corner dimension, in pixels, to the image renderer.
        setBannerRender(new AdvancedBannerRender(getBannerContainer(), rootView.getResources().getDimensionPixelSize(R.dimen.ad_style_15_corner)));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_25;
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
    public TextView getDescView() {
        // news_title feeds the description, and no title view is provided.
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public View getCloseButton() {
        // iv_btn acts as the close control, and ad_tag as the ad-tag image.
        return rootView.findViewById(R.id.iv_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A root tap reports rootView itself, since that is what getClickView returns.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
