/*
 * Stand-in for the GDT ad SDK's native ad (not served by any registry): plain placeholder texts
 * that say it is an ad, and a fixed ECPM level.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {

    /** The stand-in's price, in the SDK's ECPM-level text form. */
    public static final String ECPM_LEVEL = "10";

    public String getTitle() {
        return "广点通信息流广告（占位）";
    }

    public String getDesc() {
        return "这是一条广告";
    }

    public String getECPMLevel() {
        return ECPM_LEVEL;
    }
}
