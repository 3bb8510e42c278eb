/*
 * Builds app descriptions from three sources (an APK file on disk, an installed PackageInfo and a
 * database cursor row) and flattens an AppInfo back into ContentValues for storage. getApkInfo
 * only resolves the PackageManager from a Context and delegates to parseApkInfo. fromCursor and
 * toContentValues use the same column names and store booleans as 1 or 0, so a row written by one
 * can be read by the other.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;

public class ApkInfoUtils {

    public static ApkInfoBean getApkInfo(Context ctx, String filePath) {
        if (ctx == null) {
            return null;
        }

        final PackageManager pm = ctx.getPackageManager();
        return parseApkInfo(pm, filePath);
    }

    /**
     * Returns null for a null PackageManager, a null or empty path, a path not ending in the
     * lower-case .apk suffix (so "app.APK" is rejected) or a missing file. Size and modification
     * time are set before parsing, so an archive the PackageManager cannot read still yields a
     * bean with those fields but with no package info or app name.
     */
    public static ApkInfoBean parseApkInfo(PackageManager pm, String filePath) {
        if (pm == null || filePath == null || TextUtils.isEmpty(filePath) || !filePath.endsWith(".apk")) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        ApkInfoBean info = new ApkInfoBean();
        info.setFilePath(filePath);
        info.setFileSize(file.length());
        info.setLastModified(file.lastModified());

        PackageInfo pInfo = pm.getPackageArchiveInfo(filePath, 0);
        if (pInfo != null) {
            ApplicationInfo app = pInfo.applicationInfo;
            // Both source paths are pointed at the archive below so that getApplicationLabel
            // resolves the label from this file's resources.
            if (app != null) {
                // 设置apk 路径
                app.sourceDir = filePath;
                app.publicSourceDir = filePath;
                CharSequence label = pm.getApplicationLabel(app).toString();
                info.setAppName(label == null ? null : label.toString());
            }

            info.setPackageInfo(pInfo);
        }

        return info;
    }

    /**
     * Returns null if either argument is null. An app counts as a system app when FLAG_SYSTEM or
     * FLAG_UPDATED_SYSTEM_APP is set, so a preinstalled app that was later updated is still marked
     * as system. With no applicationInfo, the name and system flag keep their defaults.
     */
    public static AppInfo buildAppInfo(PackageManager pm, PackageInfo packageInfo) {
        if (pm != null && packageInfo != null) {
            AppInfo appInfo = new AppInfo();
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                CharSequence label = pm.getApplicationLabel(applicationInfo).toString();
                appInfo.setAppName(label == null ? null : label.toString());
                appInfo.setSystemApp((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
            }

            appInfo.setPackageInfo(packageInfo);
            return appInfo;
        } else {
            return null;
        }
    }


    /**
     * Each boolean column is true only when it holds exactly 1, so 0, 2 or any other value reads
     * as false. Only five package fields are restored into a fresh PackageInfo, which therefore
     * has no applicationInfo.
     */
    public static AppInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
        appInfo.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
        appInfo.setInWhiteList(cursor.getInt(cursor.getColumnIndex("in_white_list")) == 1);
        appInfo.setInWhiteListUpdateTime(cursor.getLong(cursor.getColumnIndex("in_white_list_updatetime")));
        appInfo.setSystemApp(cursor.getInt(cursor.getColumnIndex("is_system_app")) == 1);
        appInfo.setNeedListenNotification(cursor.getInt(cursor.getColumnIndex("need_listen_notification")) == 1);


        PackageInfo pi = new PackageInfo();
        pi.packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
        pi.versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
        pi.versionName = cursor.getString(cursor.getColumnIndex("version_name"));
        pi.firstInstallTime = cursor.getLong(cursor.getColumnIndex("first_install_time"));
        pi.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("last_update_time"));

        appInfo.setPackageInfo(pi);

        return appInfo;
    }

    /**
     * id and in_white_list_updatetime are not written here, though fromCursor reads both.
     */
    public static ContentValues toContentValues(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put("app_name", appInfo.getAppName());
        values.put("pkg_name", appInfo.getPackageName());
        values.put("version_code", appInfo.getVersionCode());
        values.put("version_name", appInfo.getVersionName());
        values.put("in_white_list", appInfo.isInWhiteList() ? 1 : 0);
        values.put("is_system_app", appInfo.isSystemApp() ? 1 : 0);

        values.put("first_install_time", appInfo.getFirstInstallTime());
        values.put("last_update_time", appInfo.getLastUpdateTime());

        values.put("need_listen_notification", appInfo.isNeedListenNotification());

        return values;
    }

}
