/*
 * Loads a banner from the ad SDK's AdView into the container held by params, and forwards the
 * SDK's show, ready, click and close callbacks to adListener. loadAfterInit checks for the
 * container, creates the view, registers the listener and adds the view while the container is
 * hidden; doShow later only makes the container visible. A failure removes the view, records the
 * failure and hands over to the next source through loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 百度banner广告
 */
@Deprecated
public class BaiduBannerLoader extends AdLoader {

    private AdView adView;

    /**
     * Set by the first onAdFailed. getAndSet(true) returns the earlier value, so later failure
     * callbacks on this loader neither record a second failure nor call loadNext again.
     */
    private final AtomicBoolean hasFailed = new AtomicBoolean(false);

    public BaiduBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams params, String requestId) {
        super(context, adSource, adPositionItem, adListener, params, requestId);
    }

    @Override
    protected void loadAfterInit() {

        // With no container, no view is created, and the load fails so the next source runs.
        if (params.getBannerContainer() == null) {
            LogUtils.loge(AD_LOG_TAG, "baidu banner ad container can not be null");
            debugToast("baidu banner ad container can not be null");
            loadFailStat("baidu banner ad container can not be null");
            loadNext();
            return;
        }

        // The view is kept in adView so destroy can release it; adView stays null when the
        // container check above returned early.
        adView = new AdView(context, positionId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                LogUtils.logi(AD_LOG_TAG, "BaiduLoader7 onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                LogUtils.logi(AD_LOG_TAG, "BaiduLoader7 onAdShowed");
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdReady(AdView adView) {
                LogUtils.logi(AD_LOG_TAG, "BaiduLoader7 onAdLoaded");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(String message) {
                LogUtils.loge(AD_LOG_TAG, "BaiduLoader7 onAdFailed " + message);

                if(hasFailed.getAndSet(true)) {
                    return;
                }

                // The failed view is taken out of the container before loadNext, so it is not left
                // behind when the next source loads.
                params.getBannerContainer().removeView(adView);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                LogUtils.logi(AD_LOG_TAG, "BaiduLoader7 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                LogUtils.logi(AD_LOG_TAG, "BaiduLoader7 onAdClosed");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        addBannerView();
    }

    /**
     * The container is hidden before the view is added, so the banner cannot be seen until doShow
     * makes it visible.
     */
    private void addBannerView() {
        params.getBannerContainer().setVisibility(View.GONE);
        params.getBannerContainer().addView(adView);
    }

    @Override
    protected void doShow(Activity activity) {
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Reports no cache support; the view is bound at load time to the container from params.
     */
    @Override
    public boolean isSupportCache() {
        return false;
    }
}
