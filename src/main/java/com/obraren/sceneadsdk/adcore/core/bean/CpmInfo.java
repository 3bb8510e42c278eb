/*
 * An immutable record of one cached ad: the constructor sets every field once, and the getters
 * only read them back, so an instance can be shared without being changed.
 */
package com.obraren.sceneadsdk.adcore.core.bean;

/**
 * The cached ad a new load is compared with (AdWorker.loadWithCpm).
 */
public class CpmInfo {

    private final String positionId;
    private final String sourceType;
    /**
     * Boxed, so it may be null; unboxing getEcpm() into a double would then throw a
     * NullPointerException.
     */
    private final Double ecpm;
    private final String adTag;
    private final long cacheTime;

    public CpmInfo(String positionId, String sourceType, Double ecpm, String adTag, long cacheTime) {
        this.positionId = positionId;
        this.sourceType = sourceType;
        this.ecpm = ecpm;
        this.adTag = adTag;
        this.cacheTime = cacheTime;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public String getAdTag() {
        return adTag;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
