/*
 * Stand-in for the Baidu content-union SDK's CPUWebAdRequestParam (not served by any registry):
 * holds the request options that CpuAdView takes.
 */
package com.baidu.mobads.production.cpu;

import com.baidu.mobads.nativecpu.CpuLpFontSize;

public class CPUWebAdRequestParam {
    final String customUserId;
    final CpuLpFontSize fontSize;
    final boolean darkMode;
    final String city;

    private CPUWebAdRequestParam(Builder builder) {
        customUserId = builder.customUserId;
        fontSize = builder.fontSize;
        darkMode = builder.darkMode;
        city = builder.city;
    }

    public static class Builder {
        private String customUserId;
        private CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;
        private boolean darkMode;
        private String city;

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            this.city = city;
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam(this);
        }
    }
}
