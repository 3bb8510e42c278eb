/*
 * Loads a splash ad through KsAdSDK and later shows it as a Fragment in the container taken from
 * the worker params. loadAfterInit sends the request. On success it keeps the ad and its Fragment,
 * records the ad's ECPM as a price and calls onAdLoaded. On an error or a null result it calls
 * loadNext and loadFailStat. doShow does nothing until a load has produced a Fragment; once one
 * exists, it sends the bid price back to the ad and attaches the Fragment. When the ad ends or is
 * skipped, the listener calls onAdClosed and removes the Fragment through the Activity held weakly
 * from doShow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.R;

import java.lang.ref.WeakReference;

public class KuaiShouSplashLoader extends BaseAdLoader {
    /**
     * Set only in doShow and held weakly so the loader does not keep a finished Activity alive.
     * removeFragment reads it to reach the FragmentManager.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Created on a successful load and set to null by destroy; doShow returns early while it is
     * null.
     */
    private Fragment fragment;

    /**
     * Kept so doShow can pass the stored price back to the ad through setBidEcpm.
     */
    private KsSplashScreenAd splashAd;

    public KuaiShouSplashLoader(Context context, AdSource ad, PositionConfigBean.PositionConfigItem adConfig, IAdListener adListener, AdWorkerParams params, String requestId) {
        super(context, ad, adConfig, adListener, params, requestId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(createKsScene(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // loadNext runs before loadFailStat, and the code and message are joined as
                // "code-message" for the failure record.
                LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader onError, code: " + code + ", message: " + msg);
                KuaiShouSplashLoader.this.loadNext();
                KuaiShouSplashLoader.this.loadFailStat(code + "-" + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(AD_LOG_TAG, "onSplashScreenAdLoad ksSplashScreenAd : " + ksSplashScreenAd);

                // A null ad is handled like an error, even though this is the success callback.
                if (ksSplashScreenAd == null) {
                    KuaiShouSplashLoader.this.loadNext();
                    KuaiShouSplashLoader.this.loadFailStat("onSplashScreenAdLoad success but empty");
                    return;
                }

                KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, "ksloader onAdClicked");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        LogUtils.logi(AD_LOG_TAG, "ksloader onAdShowEnd");
                        if (adListener != null) {
                            // The end of the ad and a skip both report onAdClosed and remove the
                            // Fragment.
                            adListener.onAdClosed();
                        }
                        removeFragment();
                    }

                    private void removeFragment() {
                        // Does nothing unless a Fragment exists and the Activity from doShow is
                        // still reachable. Because the field is read when the callback fires,
                        // nothing is removed after destroy has cleared it.
                        if (fragment != null && activityRef != null && activityRef.get() != null) {
                            Activity activity = activityRef.get();
                            if (activity instanceof AppCompatActivity) {
                                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                                // A transaction on a destroyed Activity's FragmentManager throws
                                // IllegalStateException. commitAllowingStateLoss below also avoids
                                // the exception raised after state has been saved.
                                if (activity.isDestroyed()) {
                                    return;
                                }
                                FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
                                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                            }
                        }
                    }


                    @Override
                    public void onAdShowError(int code, String extra) {
                        // Only logs: this path makes no listener call and removes no Fragment.
                        LogUtils.logi(AD_LOG_TAG, "ksloader onAdShowError code=" + code + ",extra=" + extra);

                    }

                    @Override
                    public void onAdShowStart() {
                        LogUtils.logi(AD_LOG_TAG, "ksloader onAdShowStart");
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, "ksloader onSkippedAd");
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                        removeFragment();
                    }
                };
                // The Fragment is created here with the listener bound to it, but it is only
                // attached later, in doShow.
                fragment = ksSplashScreenAd.getFragment(screenAdInteractionListener);
                KuaiShouSplashLoader.this.splashAd = ksSplashScreenAd;
                // The ECPM is divided by 100.0 before it is stored, and doShow multiplies it by
                // 100 again: 1500 is stored as 15.0 and sent back as 1500. A value of 0 or less
                // skips setting the price.
                if (ksSplashScreenAd.getECPM() > 0) {
                    KuaiShouSplashLoader.this.setCurADSourceEcpmPrice(ksSplashScreenAd.getECPM() / 100.0);
                }

                // Reported after the Fragment and ad are stored, so a listener that calls show
                // straight away finds them.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs a loaded Fragment and a live Activity; otherwise the call returns and
        // nothing is attached.
        if (fragment == null || activity == null || activity.isDestroyed()) {
            return;
        }

        // The reference is saved before the AppCompatActivity check. Another Activity type gets a
        // reference, but no Fragment is attached to it.
        activityRef = new WeakReference<>(activity);

        if (activity instanceof AppCompatActivity) {
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0 && splashAd != null) {
                // The cast to int drops any fraction, so 15.005 becomes 1500.
                splashAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
            int bannerContainerId = params.getBannerContainer().getId();
            // -1 is View.NO_ID; replace needs a real container id, so the container is given a
            // resource id first.
            if (bannerContainerId == -1) {
                params.getBannerContainer().setId(R.id.sceneadsdk_kuaishou_splash_id);
                bannerContainerId = params.getBannerContainer().getId();
            }
            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            // replace takes out any Fragment already in that container before adding this one.
            fragmentManager.beginTransaction().replace(bannerContainerId, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Clearing the Fragment makes later doShow calls return early and stops removeFragment
        // from acting. activityRef and splashAd are left as they are.
        this.fragment = null;
    }
}
