/*
 * Renders feed ad style 12 with an image, title, description and action button. The constructor
 * makes the whole root view clickable. A tap on it is reported as a click on the tv_btn button,
 * and every tap is also passed to the analytics tracker.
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
 * 信息流广告12，图片 + 标题 + 描述 + 操作按钮
 */
public class NativeAdStyle12 extends BaseFeedRender implements View.OnClickListener {
    public NativeAdStyle12(Context context, ViewGroup container) {
        super(context, container);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void loadBanner() {
        // Builds the image renderer in news_single_img with the extra flag set to true.
        setBannerRender(new AdvancedBannerRender(getBannerContainer(), true));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @NonNull
    @Override
    public View getClickView() {
        // Resolves to tv_btn on each call.
        return getButtonView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sceneadsdk_native_ad_style_12;
    }


    @Override
    public TextView getButtonView() {
        return rootView.findViewById(R.id.tv_btn);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * Title text goes to news_info and description text to news_title, the reverse of
     * NativeAdStyle15.
     */
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.news_title);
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
        // Only taps on the root itself are reported; any other view routed here is just tracked.
        if (v == rootView) {
            ClickReporter.report(getClickView());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
