/*
 * Chooses the CSJ loader for a position config item. Only items with ad type REWARD_VIDEO (6) get
 * a CsjRewardVideoLoader, built from the same six arguments; every other type gets null.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.IConstants;

import unnamed.CsjRewardVideoLoader;

public class CSJAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener, AdWorkerParams adWorkerParams, String tag) {
        // The item's ad type decides the loader; the adSource and tag are passed through
        // unchanged.
        if (positionConfigItem.getAdType() == IConstants.AdType.REWARD_VIDEO) {
            return new CsjRewardVideoLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, tag);
        }
        // Returning null is how this generator declines types it has no loader for, such as BANNER
        // or NATIVE.
        return null;
    }
}
