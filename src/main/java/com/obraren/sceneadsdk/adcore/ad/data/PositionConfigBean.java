/*
 * Parses and holds the server's config for one ad position. fromJson reads each field with opt*
 * defaults, so absent keys give null strings, 0 ints or false. It turns the adConfig and
 * bidConfigs arrays into PositionConfigItem lists and stamps the local receive time. isFresh
 * measures intervalTime against that receive time. The nested item type parses one source entry in
 * the same way.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's config of one ad position: the waterfall items (adConfig), the bidding items
 * (bidConfigs) and the strategy around them.
 */
public class PositionConfigBean {

    /**
     * Null when the JSON had no adConfig array, unlike bidConfigs, so readers must check for null.
     */
    private ArrayList<PositionConfigItem> adConfig;
    /**
     * Starts empty and is replaced only when the JSON has a bidConfigs array, so it is non-null
     * after fromJson.
     */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    private String vAdPosId;
    private boolean enableCache;
    private String stgId;
    private int adPositionType;
    private String adPosName;
    private String cpAdPosId;
    /** Seconds for which this config may be reused without asking the server again. */
    private int intervalTime;
    /** True when this config came from the local copy rather than the server. */
    private boolean isCache;
    /**
     * Milliseconds from System.currentTimeMillis at parse time; it stays 0 for an instance not
     * built by fromJson.
     */
    private long receivedTime;

    public static PositionConfigBean fromJson(JSONObject json) {
        PositionConfigBean bean = new PositionConfigBean();
        bean.adConfig = items(json.optJSONArray("adConfig"));
        ArrayList<PositionConfigItem> bids = items(json.optJSONArray("bidConfigs"));
        if (bids != null) {
            bean.bidConfigs = bids;
        }
        // The null fallback makes an absent key give null instead of an empty string.
        bean.vAdPosId = json.optString("vAdPosId", null);
        bean.enableCache = json.optBoolean("enableCache");
        bean.stgId = json.optString("stgId", null);
        bean.adPositionType = json.optInt("adPositionType");
        bean.adPosName = json.optString("adPosName", null);
        bean.cpAdPosId = json.optString("cpAdPosId", null);
        bean.intervalTime = json.optInt("intervalTime");
        bean.receivedTime = System.currentTimeMillis();
        return bean;
    }

    private static ArrayList<PositionConfigItem> items(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<PositionConfigItem> items = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. An empty array gives an empty, non-null list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(PositionConfigItem.fromJson(item));
            }
        }
        return items;
    }

    /** True when the position has neither waterfall nor bidding items. */
    public boolean isEmpty() {
        // Example: adConfig null and bidConfigs empty gives true; a single bid item gives false.
        return (adConfig == null || adConfig.isEmpty()) && bidConfigs.isEmpty();
    }

    /** True while the local copy is younger than intervalTime. */
    public boolean isFresh() {
        // Example: intervalTime 60 and received 30 s ago gives 30000 < 60000, so the copy is
        // fresh. intervalTime 0 (absent key) makes every copy stale, since the elapsed time is
        // never negative. Multiplying by 1000L widens to long, so large intervals don't overflow
        // int.
        return System.currentTimeMillis() - receivedTime < intervalTime * 1000L;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public String getStgId() {
        return stgId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * One ad source of a position: a unit (positionId) of a network (adPlatform).
     */
    public static class PositionConfigItem {
        private String adPlatform;
        private String positionId;
        private int adType;
        private int priorityS;
        private int weightL;
        private Double thirdEcpm;

        static PositionConfigItem fromJson(JSONObject json) {
            PositionConfigItem item = new PositionConfigItem();
            item.adPlatform = json.optString("adPlatform", null);
            item.positionId = json.optString("positionId", null);
            item.adType = json.optInt("adType");
            item.priorityS = json.optInt("priorityS");
            item.weightL = json.optInt("weightL");
            // The has check keeps a missing price as null, so AdLoader.getEcpm can tell "no price"
            // from a number. A present value that is not numeric becomes NaN through optDouble.
            item.thirdEcpm = json.has("thirdEcpm") ? json.optDouble("thirdEcpm") : null;
            return item;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public String getPositionId() {
            return positionId;
        }

        public int getAdType() {
            return adType;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        @NonNull
        @Override
        public String toString() {
            // A one-line form for logs; AdLoader prints it when it starts a load and when it
            // records failures.
            return adPlatform + ":" + positionId + "(type " + adType + ", priority " + priorityS + ", weight " + weightL + ")";
        }
    }
}
