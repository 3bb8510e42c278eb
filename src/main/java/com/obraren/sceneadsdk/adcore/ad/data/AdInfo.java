package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * What is known about a loaded ad: its source, unit and price.
 */
public class AdInfo {

    private final String sourceType;
    private final String positionId;
    private final Double ecpm;

    public AdInfo(String sourceType, String positionId, Double ecpm) {
        this.sourceType = sourceType;
        this.positionId = positionId;
        this.ecpm = ecpm;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPositionId() {
        return positionId;
    }

    public Double getEcpm() {
        return ecpm;
    }
}
