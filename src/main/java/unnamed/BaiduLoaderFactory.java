/*
 * Picks a loader by the position's ad type: banner positions get a BaiduBannerLoader built from
 * the same arguments, and any other type gets null, which callers must treat as no loader for this
 * source.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.IConstants;

/**
 * The Baidu loader for an ad type, or null for a type Baidu does not serve here.
 */
public class BaiduLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener, AdWorkerParams adWorkerParams, String tag) {
        // positionConfigItem must not be null, since its ad type is read before anything else.
        if (positionConfigItem.getAdType() == IConstants.AdType.BANNER) {
            return new BaiduBannerLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, tag);
        }
        return null;
    }
}
