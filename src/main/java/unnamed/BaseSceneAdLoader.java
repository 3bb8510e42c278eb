package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The base of the CSJ (Pangle) loaders: the ad request for this loader's unit.
 */
public abstract class BaseSceneAdLoader extends AdLoader {

    public BaseSceneAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener listener, AdWorkerParams params, String requestId) {
        super(context, adSource, positionConfigItem, listener, params, requestId);
    }

    /** Video ads are preloaded into the cache; others are loaded when shown. */
    protected abstract boolean isVideo();

    @Override
    public boolean isSupportPreLoad() {
        return isVideo();
    }

    protected TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    protected AdSlot getAdSlot() {
        return new AdSlot.Builder().setCodeId(positionId).build();
    }
}
