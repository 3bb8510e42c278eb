/*
 * Holds a module id and an activity id for an ad scene, puts DEFAULT_ID in place of any null or
 * empty value, and carries both through an Android Parcel. Every public constructor and both
 * setters apply this substitution, so a path built through them never reports an empty id. For
 * example, new SceneAdPath("", "7") gives module DEFAULT_ID and activity "7". Parceling writes the
 * module id and then the activity id, and reads them back in that order.
 */
package com.obraren.sceneadsdk.base.common.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 场景广告路径
 */
public class SceneAdPath implements Parcelable {
    /** 默认id */
    public static final String DEFAULT_ID = "00000";

    /** 模块ID */
    private String moduleId;

    /** 活动ID */
    private String activityId;

    public SceneAdPath() {
        this.moduleId = DEFAULT_ID;
        this.activityId = DEFAULT_ID;
    }

    /**
     * 标准化ID
     */
    private void normalizeIds() {
        // TextUtils.isEmpty treats null and "" alike, so both become DEFAULT_ID; a blank such as "
        // " is kept as it is.
        if (TextUtils.isEmpty(moduleId)) moduleId = DEFAULT_ID;
        if (TextUtils.isEmpty(activityId)) activityId = DEFAULT_ID;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
        // The value is assigned first and then overwritten, so passing null or "" leaves
        // DEFAULT_ID rather than the raw value.
        if (TextUtils.isEmpty(moduleId)) this.moduleId = DEFAULT_ID;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
        if (TextUtils.isEmpty(activityId)) this.activityId = DEFAULT_ID;
    }

    @NonNull
    @Override
    public String toString() {
        return "moduleId : " + moduleId + ", activityId : " + activityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the two ids
        // would swap.
        dest.writeString(this.moduleId);
        dest.writeString(this.activityId);
    }

    public static final Creator<SceneAdPath> CREATOR = new Creator<SceneAdPath>() {
        @Override
        public SceneAdPath createFromParcel(Parcel in) {
            return new SceneAdPath(in);
        }

        @Override
        public SceneAdPath[] newArray(int size) {
            return new SceneAdPath[size];
        }
    };

    public SceneAdPath(String mModuleId) {
        this.moduleId = mModuleId;
        this.activityId = DEFAULT_ID;
        normalizeIds();
    }

    public SceneAdPath(String mModuleId, String mActivityId) {
        this.moduleId = mModuleId;
        this.activityId = mActivityId;
        normalizeIds();
    }

    /**
     * Copies through the getters, so the source must not be null; its ids are normalized again on
     * the way in.
     */
    public SceneAdPath(SceneAdPath mSceneAdPath) {
        this.moduleId = mSceneAdPath.getModuleId();
        this.activityId = mSceneAdPath.getActivityId();
        normalizeIds();
    }

    protected SceneAdPath(Parcel in) {
        this.moduleId = in.readString();
        this.activityId = in.readString();
    }

}
