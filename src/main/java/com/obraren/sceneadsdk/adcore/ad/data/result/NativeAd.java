/*
 * Base type for self-rendered ads. It holds the network's ad object, the source type, the network
 * unit id and a listener. Subclasses turn their network's object into the title, description and
 * button text the app displays.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * A native (self-rendered) ad: the network's ad object and the texts to show for it.
 */
public abstract class NativeAd<T> {

    protected final T adObject;
    protected final String sourceType;
    protected final String positionId;
    /**
     * Unlike the other fields it is not final, because setAdListener may swap it after
     * construction.
     */
    protected IAdListener adListener;

    protected NativeAd(T adObject, String sourceType, String positionId, IAdListener adListener) {
        this.adObject = adObject;
        this.sourceType = sourceType;
        this.positionId = positionId;
        this.adListener = adListener;
    }

    public T getAdObject() {
        return adObject;
    }

    public String getSourceType() {
        return sourceType;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getBtnText();

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }
}
