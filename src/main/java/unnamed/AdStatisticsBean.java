/*
 * Collects the facts of one ad-statistics record in mutable fields and turns them into a flat
 * JSONObject for upload. fromConfig seeds a record with five position facts from a
 * PositionConfigBean, and the caller then sets the session, times, outcome and cached or loaded ad
 * details. toJson sends every field except startTime, finishTime and recordTime, and the two times
 * go out only as their difference. Most fields have setters but no getters, so toJson is the only
 * way most of them are read back out.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad-statistics record: a config request, or the strategy outcome of one loader or session.
 */
public class AdStatisticsBean {

    private String sessionId;
    private String positionId;
    /**
     * There is no setter, so only fromConfig fills the strategy id.
     */
    private String stgId;
    private long startTime;
    private long finishTime;
    /**
     * Stamped with the wall-clock time in milliseconds when the record is built; toJson does not
     * send it.
     */
    private long recordTime = System.currentTimeMillis();
    /** "0" served from cache, "1" requested, "2" compared against a cached ad. */
    private String requestType;
    private int errorCode;
    private String errorMessage;
    /**
     * Kept apart from adPositionType: fromConfig fills that one, while this one is set only
     * through its setter.
     */
    private int positionTypeCode;
    private String cpAdPosId;
    private String vAdPosId;
    private String adPosName;
    private int adPositionType;
    private String priority;
    private int showCount;
    private int clickCount;
    private String stateTag;
    private String adTag;
    private String cachePositionId;
    private String cacheSourceType;
    /**
     * Boxed so an unknown ECPM can stay null, which leaves its key out of the JSON.
     */
    private Double cacheEcpm;
    private String cacheAdTag;
    private long cacheTimeGap;
    /**
     * Mirrors the cache group for a second ad, key for key, but without a time gap.
     */
    private String loadPositionId;
    private String loadSourceType;
    private Double loadEcpm;
    private String loadAdTag;
    private long groupRequestTimeCost;

    /**
     * Only the five position facts are copied; session, times, counts and outcome stay at 0 or
     * null until set.
     */
    public static AdStatisticsBean fromConfig(PositionConfigBean config) {
        AdStatisticsBean bean = new AdStatisticsBean();
        bean.stgId = config.getStgId();
        bean.cpAdPosId = config.getCpAdPosId();
        bean.vAdPosId = config.getVAdPosId();
        bean.adPosName = config.getAdPosName();
        bean.adPositionType = config.getAdPositionType();
        return bean;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so unset strings and Doubles are
        // absent rather than JSON null, while ints and longs always appear, as 0 when unset. A
        // JSONException from any put ends the filling, and the object is returned with the keys
        // written so far.
        try {
            json.put("session_id", sessionId);
            json.put("position_id", positionId);
            json.put("stg_id", stgId);
            json.put("cp_ad_pos_id", cpAdPosId);
            json.put("v_ad_pos_id", vAdPosId);
            json.put("ad_pos_name", adPosName);
            json.put("ad_position_type", adPositionType);
            json.put("position_type_code", positionTypeCode);
            json.put("request_type", requestType);
            json.put("priority", priority);
            // The start and finish times leave the object only as this difference.
            json.put("cost_time", getCostTime());
            json.put("error_code", errorCode);
            json.put("error_message", errorMessage);
            json.put("show_count", showCount);
            json.put("click_count", clickCount);
            json.put("state_tag", stateTag);
            json.put("ad_tag", adTag);
            json.put("group_request_time_cost", groupRequestTimeCost);
            json.put("cache_position_id", cachePositionId);
            json.put("cache_source_type", cacheSourceType);
            json.put("cache_ecpm", cacheEcpm);
            json.put("cache_ad_tag", cacheAdTag);
            json.put("cache_time_gap", cacheTimeGap);
            json.put("load_position_id", loadPositionId);
            json.put("load_source_type", loadSourceType);
            json.put("load_ecpm", loadEcpm);
            json.put("load_ad_tag", loadAdTag);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** From start to finish, 0 while unfinished. */
    public long getCostTime() {
        // A start of 1000 and a finish of 1450 give 450. A finish of 0 gives 0 whatever the start,
        // and with startTime left at 0 the whole finishTime value comes out.
        return finishTime > 0 ? finishTime - startTime : 0;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPositionTypeCode(int positionTypeCode) {
        this.positionTypeCode = positionTypeCode;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    public void setCachePositionId(String cachePositionId) {
        this.cachePositionId = cachePositionId;
    }

    public void setCacheSourceType(String cacheSourceType) {
        this.cacheSourceType = cacheSourceType;
    }

    public void setCacheEcpm(Double cacheEcpm) {
        this.cacheEcpm = cacheEcpm;
    }

    public void setCacheAdTag(String cacheAdTag) {
        this.cacheAdTag = cacheAdTag;
    }

    public void setCacheTimeGap(long cacheTimeGap) {
        this.cacheTimeGap = cacheTimeGap;
    }

    public void setLoadPositionId(String loadPositionId) {
        this.loadPositionId = loadPositionId;
    }

    public void setLoadSourceType(String loadSourceType) {
        this.loadSourceType = loadSourceType;
    }

    public void setLoadEcpm(Double loadEcpm) {
        this.loadEcpm = loadEcpm;
    }

    public void setLoadAdTag(String loadAdTag) {
        this.loadAdTag = loadAdTag;
    }

    public void setGroupRequestTimeCost(long groupRequestTimeCost) {
        this.groupRequestTimeCost = groupRequestTimeCost;
    }
}
