/*
 * Loads and shows a rewarded video ad from the TTAdNative SDK for one ad position. loadAfterInit
 * requests the ad. A failure logs, moves on through loadNext and records the code and message. A
 * success keeps the ad, attaches a download listener and builds an interaction listener that
 * forwards show, click, skip, reward, completion and close events to adListener, then reports
 * onAdLoaded. doShow later shows the stored ad in the given activity, reattaching that same
 * listener first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.CsjDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjRewardVideoLoader extends BaseSceneAdLoader
{
    /**
     * Null until onRewardVideoAdLoad runs; doShow does nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built on load and reattached in doShow, so the events reach adListener at show time.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public CsjRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String requestId)
    {
        super(context, adSource, positionConfigItem, listener, params, requestId);
    }

    @Override
    protected boolean isVideo()
    {
        return true;
    }

    /**
     * Shows only when both an ad has loaded and an activity is given; otherwise the call does
     * nothing.
     */
    @Override
    protected void doShow(Activity activity)
    {
        if (rewardVideoAd != null && activity != null)
        {
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInit()
    {
        getAdNative().loadRewardVideoAd(getAdSlot(), new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                LogUtils.loge(AD_LOG_TAG, CsjRewardVideoLoader.this.toString() + " CSJLoader onError,sceneAdId:" + sceneAdId + ",position:" + positionId + ",code: " + code + ", message: " + message);

                loadNext();

                // Failure text is the code and message joined by a dash, for example code 5 with
                // "no fill" gives "5-no fill".
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                LogUtils.logi(AD_LOG_TAG, CsjRewardVideoLoader.this.toString() + " CSJLoader onRewardVideoAdLoad,sceneAdId:" + sceneAdId + ",position:" + positionId);

                rewardVideoAd = ad;
                rewardVideoAd.setDownloadListener(new CsjDownloadListener(CsjRewardVideoLoader.this));
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {
                        LogUtils.logi(AD_LOG_TAG, "CSJLoader onAdShow,sceneAdId:" + sceneAdId + ",position:" + positionId);
                        if (adListener != null)
                        {
                            adListener.onAdShowed();
                        }

                        // Shows the tip text from params, or an empty string when params is null.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                        LogUtils.logi(AD_LOG_TAG, "CSJLoader onAdVideoBarClick");
                        if (adListener != null)
                        {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose()
                    {
                        LogUtils.logi(AD_LOG_TAG, CsjRewardVideoLoader.this.toString() + " CSJLoader onAdClose");
                        if (adListener != null)
                        {
                            // Reward finish is reported before close on every close, whether or
                            // not a reward was verified.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        LogUtils.logi(AD_LOG_TAG, CsjRewardVideoLoader.this.toString() + " CSJLoader onVideoComplete");
                        if (adListener != null)
                        {
                            adListener.onVideoFinish();
                        }

                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError()
                    {
                        LogUtils.logi(AD_LOG_TAG, CsjRewardVideoLoader.this.toString() + " CSJLoader onVideoError sceneAdId:" + sceneAdId + ",position:" + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        // Records a show failure, and the tip shown in onAdShow is hidden first.
                        showFailStat("500-穿山甲激励视频：onVideoError");
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg)
                    {
                        LogUtils.logi(AD_LOG_TAG, "CSJLoader onRewardVerify");
                        if (adListener != null)
                        {
                            // Only a verified reward is forwarded; the amount, name and error
                            // fields are not used.
                            if (rewardVerify)
                            {
                                adListener.onStimulateSuccess();
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        if (adListener != null)
                        {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);

                // The ad is reported loaded as soon as the SDK returns it; onRewardVideoCached
                // below does nothing.
                if (adListener != null)
                {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached()
            {
            }
        });
    }
}
