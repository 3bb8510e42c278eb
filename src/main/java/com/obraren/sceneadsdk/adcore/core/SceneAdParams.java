/*
 * Immutable settings made through the nested Builder. Each builder setter returns the builder so
 * calls can chain, and build copies the builder's current values into final fields. A builder
 * field that is never set stays false or null.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * The app's settings for the SDK: debug mode and the app id of each ad network. A network
 * without an app id is not used.
 */
public class SceneAdParams {

    private final boolean debug;
    private final String baiduAppId;
    private final String csjAppId;
    private final String gdtAppId;
    private final String kuaiShouAppId;

    /**
     * Values are copied at build time, so changing the builder afterwards does not alter params
     * already built.
     */
    private SceneAdParams(Builder builder) {
        debug = builder.debug;
        baiduAppId = builder.baiduAppId;
        csjAppId = builder.csjAppId;
        gdtAppId = builder.gdtAppId;
        kuaiShouAppId = builder.kuaiShouAppId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public static class Builder {
        private boolean debug;
        private String baiduAppId;
        private String csjAppId;
        private String gdtAppId;
        private String kuaiShouAppId;

        /**
         * Despite its name this is a setter; the value it stores is what SceneAdParams.isDebug
         * later returns.
         */
        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder baiduAppId(String baiduAppId) {
            this.baiduAppId = baiduAppId;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            this.csjAppId = csjAppId;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder kuaiShouAppId(String kuaiShouAppId) {
            this.kuaiShouAppId = kuaiShouAppId;
            return this;
        }

        /**
         * Can be called again; each call returns a separate SceneAdParams holding the builder's
         * values at that moment.
         */
        public SceneAdParams build() {
            return new SceneAdParams(this);
        }
    }
}
