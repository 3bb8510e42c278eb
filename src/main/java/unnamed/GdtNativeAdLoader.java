/*
 * Loads one native ad through NativeUnifiedAD and wraps it for display. On success the first ad's
 * eCPM level is recorded as the source price, the ad is wrapped in GdtNativeAdData, loadSucceed is
 * set and adListener is told. An empty result, or onNoAD, moves on through loadNext; only onNoAD
 * records a failure stat. doShow renders the wrapped data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.GdtNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

public class GdtNativeAdLoader extends BaseNativeAdLoader
{
    public GdtNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams scenesParams, String requestId)
    {
        super(context, adSource, positionConfigItem, listener, scenesParams, requestId);
    }

    @Override
    protected void doShow(Activity activity)
    {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit()
    {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(application, positionId, new NativeADUnifiedListener()
        {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list)
            {
                if (list == null || list.isEmpty())
                {
                    loadNext();
                    return;
                }
                // Only the first ad is used; loadData(1) below asks for one.
                NativeUnifiedADData adData = list.get(0);
                try {
                    // The eCPM level string is parsed as a double, so "12.5" gives 12.5; a value
                    // that does not parse is logged and no price is set.
                    setCurADSourceEcpmPrice(Double.valueOf(adData.getECPMLevel()));
                } catch (Exception e ) {
                    e.printStackTrace();
                }
                nativeAdData = new GdtNativeAdData(adData, sceneAdId, getSource().getSourceType(), positionId, adListener);

                loadSucceed = true;

                if (adListener != null)
                {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError)
            {
                LogUtils.loge(AD_LOG_TAG, "GDTLoader onADError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());

                loadNext();

                loadFailStat(adError.getErrorCode() + "-" + adError.getErrorMsg());
            }

        });
        nativeUnifiedAD.loadData(1);

    }


    /**
     * True because onADLoaded records the eCPM price of each loaded ad.
     */
    @Override
    public boolean isSupportCalculateECPM()
    {
        return true;
    }
}
