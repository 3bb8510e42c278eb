/*
 * Adapts a GDT unified native ad to the shared NativeAd interface. Title and description are read
 * from the wrapped ad object on each call, and the button text is a fixed string. The SDK position
 * id is stored next to the object so callers can read it back.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A GDT native ad.
 */
public class GdtNativeAdData extends NativeAd<NativeUnifiedADData> {

    private final String sceneAdId;

    public GdtNativeAdData(NativeUnifiedADData adData, String sceneAdId, String sourceType, String positionId, IAdListener adListener) {
        super(adData, sourceType, positionId, adListener);
        this.sceneAdId = sceneAdId;
    }

    @Override
    public String getTitle() {
        return adObject.getTitle();
    }

    @Override
    public String getDescription() {
        return adObject.getDesc();
    }

    @Override
    public String getBtnText() {
        return "查看详情";
    }

    public String getSceneAdId() {
        return sceneAdId;
    }
}
