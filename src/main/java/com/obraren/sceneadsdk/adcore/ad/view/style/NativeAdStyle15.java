/*
 * Renders feed ad style 15 with an image, title, description and action button. The image renderer
 * is given the ad_style_15_corner dimension. A tap on the root view is reported as a click on the
 * tv_btn button and then passed to the analytics tracker.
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
 * 信息流广告15，图片 + 标题 + 描述 + 操作按钮
 */
public class NativeAdStyle15 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle15(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // getDimensionPixelSize turns the dimension into whole pixels through the context's
        // resources. NativeAdStyle16, 25 and 26 pass the same dimension through rootView's
        // resources.
        setBannerRender(new AdvancedBannerRender(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.ad_style_15_corner)));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        // The click target is the tv_btn button, looked up on each call.
        return getButtonView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_15;
    }


    @Override
    public TextView getButtonView() {
        return rootView.findViewById(R.id.tv_btn);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        // news_title holds the title and news_info the description, the reverse of
        // NativeAdStyle12.
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.news_info);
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
        // Only root taps are reported.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
