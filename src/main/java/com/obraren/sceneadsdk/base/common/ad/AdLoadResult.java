package com.obraren.sceneadsdk.base.common.ad;

/**
 * What an {@link AdCallback} is told: whether the ads loaded.
 */
public class AdLoadResult {

    private final boolean success;

    public AdLoadResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
