/*
 * Holds one installed app as a mutable record that can be filled in steps. setPackageInfo takes
 * the package facts, setters add the id, name, system flag and ignore state, sizes arrive through
 * setTotalSize, and mergeFrom refreshes the package facts of a record that already carries that
 * state. Every size reader derives from totalSize, whose starting value of -1 means not loaded:
 * getSizeStrings and getDisplaySize return null then, while getSize and getSizeText treat it as 0.
 * The icon URI and forceStop both use the process-wide context from AppContext.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorvaria.cleaner.AppContext;

/**
 * An installed app: its package data and database id, the ignore (white list) flag, sizes, last
 * use, and the list state of the uninstall and picker screens. Callers use two names for some
 * fields (ignored/inWhiteList, sortLetter/sortLetters, selected/checked, usageTime/lastUsedTime);
 * each pair is one field.
 */
public class AppInfo {
    private long id;
    private String appName;
    private String packageName;
    private int versionCode;
    private String versionName;
    private long firstInstallTime;
    private long lastUpdateTime;
    private boolean systemApp;
    private boolean ignored;
    private long ignoreTime;
    private boolean needListenNotification;
    /** -1 until a size is loaded. */
    private long totalSize = -1;
    /**
     * Only stored; no getter reads it back.
     */
    private long cacheSize;
    private long lastUsedTime;
    private boolean recentlyUsed;
    private boolean selected;
    private boolean added;
    /**
     * Only stored; no getter reads it back.
     */
    private long checkTime;
    private String sortLetter;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public long getFirstInstallTime() { return firstInstallTime; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    /**
     * Same value as getFirstInstallTime.
     */
    public long getInstallTime() { return firstInstallTime; }
    public boolean isSystemApp() { return systemApp; }
    public void setSystemApp(boolean systemApp) { this.systemApp = systemApp; }

    /**
     * Copies five package facts; appName and systemApp are not taken from the PackageInfo and must
     * be set separately.
     */
    public void setPackageInfo(PackageInfo info) {
        packageName = info.packageName;
        versionCode = info.versionCode;
        versionName = info.versionName;
        firstInstallTime = info.firstInstallTime;
        lastUpdateTime = info.lastUpdateTime;
    }

    public boolean isIgnored() { return ignored; }
    public void setIgnored(boolean ignored) { this.ignored = ignored; }
    public long getIgnoreTime() { return ignoreTime; }
    public void setIgnoreTime(long time) { ignoreTime = time; }
    public boolean isInWhiteList() { return ignored; }
    public void setInWhiteList(boolean inWhiteList) { ignored = inWhiteList; }
    public long getInWhiteListUpdateTime() { return ignoreTime; }
    public void setInWhiteListUpdateTime(long time) { ignoreTime = time; }
    public boolean isNeedListenNotification() { return needListenNotification; }
    public void setNeedListenNotification(boolean need) { needListenNotification = need; }

    public void setTotalSize(long size) { totalSize = size; }
    public void setCacheSize(long size) { cacheSize = size; }

    /** Total size in bytes, 0 while unknown. */
    public long getSize() { return Math.max(totalSize, 0); }

    /** {"12.3", "MB"}, or null while the size is unknown. */
    public String[] getSizeStrings() {
        // Checks the raw field rather than getSize, which would turn -1 into 0 and hide the
        // unknown state.
        if (totalSize < 0) {
            return null;
        }
        FileSizeFormatter.FileSizeInfo info = FileSizeFormatter.format(totalSize);
        return new String[]{info.getValue(), info.getUnit()};
    }

    /**
     * Alias of getSizeStrings.
     */
    public String[] getDisplaySize() { return getSizeStrings(); }

    /**
     * Unlike getSizeStrings, an unknown size is formatted as 0 instead of giving null, and the
     * value and unit are joined with no space.
     */
    public String getSizeText() {
        FileSizeFormatter.FileSizeInfo info = FileSizeFormatter.format(getSize());
        return info.getValue() + info.getUnit();
    }

    public long getLastUsedTime() { return lastUsedTime; }
    public void setUsageTime(long time) { lastUsedTime = time; }
    public boolean isRecentlyUsed() { return recentlyUsed; }
    public void setRecentlyUsed(boolean recentlyUsed) { this.recentlyUsed = recentlyUsed; }

    public String getIconUri() { return AppIconLoader.getIconUri(packageName); }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isChecked() { return selected; }
    public void setChecked(boolean checked) { selected = checked; }
    public boolean isAdded() { return added; }
    public void setAdded(boolean added) { this.added = added; }
    public void setCheckTime(long time) { checkTime = time; }
    public String getSortLetter() { return sortLetter; }
    public void setSortLetter(String letter) { sortLetter = letter; }
    public String getSortLetters() { return sortLetter; }
    public void setSortLetters(String letters) { sortLetter = letters; }

    /** Takes the package data of a fresh load; id, ignore state, sizes and use stay. */
    public void mergeFrom(AppInfo other) {
        // The notification flag and the list state (selected, added, checkTime, sortLetter) stay
        // as well; only these seven fields are overwritten.
        appName = other.appName;
        packageName = other.packageName;
        versionCode = other.versionCode;
        versionName = other.versionName;
        firstInstallTime = other.firstInstallTime;
        lastUpdateTime = other.lastUpdateTime;
        systemApp = other.systemApp;
    }

    /** Stops the app's background processes before it is uninstalled. */
    public void forceStop() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Needs the KILL_BACKGROUND_PROCESSES permission and uses the process-wide context from
        // AppContext, so it does not depend on the caller's screen.
        am.killBackgroundProcesses(packageName);
    }
}
