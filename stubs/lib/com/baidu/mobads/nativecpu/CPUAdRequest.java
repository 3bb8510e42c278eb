/*
 * Stand-in for the Baidu content-union SDK's CPUAdRequest (not served by any registry): the
 * options of a native feed request.
 */
package com.baidu.mobads.nativecpu;

public class CPUAdRequest {
    final String customUserId;
    final String city;
    final int listScene;

    private CPUAdRequest(Builder builder) {
        customUserId = builder.customUserId;
        city = builder.city;
        listScene = builder.listScene;
    }

    public static class Builder {
        private String customUserId;
        private String city;
        private int listScene;

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            this.city = city;
            return this;
        }

        public Builder setListScene(int listScene) {
            this.listScene = listScene;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
