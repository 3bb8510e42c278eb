/*
 * Renders feed ad style 16 with an image, a description, an ad tag and a close button. The root
 * view is both the tap listener target and the reported click view. Any tap on it is reported
 * against the root itself and then tracked for analytics.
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
 * 信息流广告16，图片 + 描述 + 广告标识 + 关闭按钮
 */
public class NativeAdStyle16 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle16(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Passes the ad_style_15_corner dimension in pixels, read through rootView's resources, to
        // the image renderer. Styles 25 and 26 use the same value.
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
        return R.layout.sceneadsdk_native_ad_style_16;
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
        // news_title is bound as the description, and there is no title view.
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public View getCloseButton() {
        // The close control is iv_btn rather than close_btn.
        return rootView.findViewById(R.id.iv_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A root tap reports the root itself, since getClickView returns rootView.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
