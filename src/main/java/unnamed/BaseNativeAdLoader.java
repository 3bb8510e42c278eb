/*
 * Base for native ad loaders. A subclass stores the loaded ad in nativeAdData and then calls
 * renderNativeView. That method builds a text view from the ad's title, description and button
 * text, makes it the only child of the banner container from the worker params, and reports show
 * or show failure to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The base of native (self-rendered) loaders: the SDK draws the loaded ad's texts into the
 * position's container.
 */
public abstract class BaseNativeAdLoader extends AdLoader {

    /**
     * Null until a subclass stores a loaded ad; rendering with it still null takes the failure
     * path.
     */
    protected NativeAd<?> nativeAdData;

    public BaseNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener listener, AdWorkerParams params, String requestId) {
        super(context, adSource, positionConfigItem, listener, params, requestId);
    }

    @Override
    public NativeAd<?> getNativeADData() {
        return nativeAdData;
    }

    /**
     * Puts the ad, marked as an ad, into the container; a tap on it is the ad's click.
     */
    protected void renderNativeView() {
        // params may be null. A missing container or a missing ad leads to a failure stat plus
        // onAdShowFailed, and nothing is drawn.
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (nativeAdData == null || container == null) {
            showFailStat("500-没有可渲染的广告或容器");
            adListener.onAdShowFailed();
            return;
        }
        // The ad gets the same listener before its view is shown, so the ad's own events reach
        // that listener too.
        nativeAdData.setAdListener(adListener);
        TextView view = new TextView(container.getContext());
        view.setText("广告 · " + nativeAdData.getTitle() + "\n" + nativeAdData.getDescription() + "\n[" + nativeAdData.getBtnText() + "]");
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(v -> adListener.onAdClicked());
        // Clearing the container first keeps exactly one ad view in it when rendering runs again.
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setVisibility(View.VISIBLE);
        // onAdShowed fires as soon as the view is added to the container, before it has been laid
        // out.
        adListener.onAdShowed();
    }
}
