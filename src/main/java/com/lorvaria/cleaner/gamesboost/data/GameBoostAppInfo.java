/*
 * A Parcelable holder of a game's package name, its display name and an int state, so that it can
 * be passed in Intents and Bundles.
 */
package com.lorvaria.cleaner.gamesboost.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game in the game-boost list.
 */
public class GameBoostAppInfo implements Parcelable {

    private String packageName;
    private String appName;
    private int state;

    public GameBoostAppInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: package name, app name, then state;
     * a change to one method must be matched in the other.
     */
    protected GameBoostAppInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        state = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GameBoostAppInfo> CREATOR = new Creator<GameBoostAppInfo>() {
        @Override
        public GameBoostAppInfo createFromParcel(Parcel in) {
            return new GameBoostAppInfo(in);
        }

        @Override
        public GameBoostAppInfo[] newArray(int size) {
            return new GameBoostAppInfo[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // 0 means that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeInt(state);
    }
}
