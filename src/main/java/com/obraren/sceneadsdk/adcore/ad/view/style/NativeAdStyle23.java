/*
 * Renders feed ad style 23 with an image, one text line and a close button. The whole root view is
 * both the tap listener target and the reported click view, and every tap is also tracked for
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
 * 信息流广告23，图片 + 标题 + 关闭按钮
 */
public class NativeAdStyle23 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle23(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Builds the image renderer with the flag set to true, as NativeAdStyle12 does.
        setBannerRender(new AdvancedBannerRender(getBannerContainer(), true));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        // The whole card is the click target.
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_23;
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
        // The single text line, news_title, is bound as the description; getTitleView returns
        // null.
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public View getCloseButton() {
        // The close control is close_btn, unlike the iv_btn used in styles 16 and 25.
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Root taps report rootView itself as the clicked view.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
