/*
 * Supplies the feed ad layout and its child views to the base ad holder. Each getter looks its
 * view up by id in rootView, so the getters only work once getAdLayoutId's layout has been
 * inflated into it. The image and text getters return null, so no view is handed over for those
 * slots. initBannerRender wraps the advanced view container in an AdvancedBannerRender.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavafen.batterymaster.R;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;

import unnamed.BaseAdViewHolder;

public class FlowAdHolder extends BaseAdViewHolder {

    private Context context;

    public FlowAdHolder(Context context, ViewGroup adContainer) {
        super(context, adContainer);
        this.context = context;
    }

    @Override
    protected void initBannerRender() {
        setBannerRender(new AdvancedBannerRender(getAdvancedViewContainer()));
    }

    @Override
    public int getAdLayoutId() {
        return R.layout.style_wifi_main_feature_flow_ad;
    }

    @Override
    public ViewGroup getAdvancedViewContainer() {
        // Looked up again on every call rather than cached, as with the other getters.
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @NonNull
    @Override
    public View getClickView() {
        return rootView.findViewById(R.id.cons_layout);
    }

    @Override
    public TextView getButtonView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public View getEnterButton() {
        return rootView.findViewById(R.id.iv_enter_btn);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getTextView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }
}
