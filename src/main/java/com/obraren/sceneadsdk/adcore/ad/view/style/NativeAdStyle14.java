/*
 * Renders feed ad style 14 with an image, a title and a close button. The root view is clickable,
 * and a tap on it is reported as a click on news_info, a view separate from the news_title title.
 * Each tap is also sent to the analytics tracker.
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
 * 信息流广告14，图片 + 标题 + 关闭按钮
 */
public class NativeAdStyle14 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle14(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Uses the default renderer form, with no flag or corner size.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        // The click target is news_info, found on each call; getTitleView uses news_title instead.
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_14;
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
        // This is the close control for the base class. The button, icon, description and ad-tag
        // getters here return null.
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on other views are only tracked, not reported.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
