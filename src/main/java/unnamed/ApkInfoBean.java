/*
 * Write-only record of one .apk file: five setters and no getters, with unset fields left at 0 or
 * null.
 */
package unnamed;

import android.content.pm.PackageInfo;

/**
 * An .apk file on disk, as ApkInfoUtils.parseApkInfo reads it.
 */
public class ApkInfoBean {
    private String filePath;
    private long fileSize;
    private long lastModified;
    private String appName;
    /**
     * Stores the reference it is given; nothing here reads it.
     */
    private PackageInfo packageInfo;

    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setPackageInfo(PackageInfo packageInfo) { this.packageInfo = packageInfo; }
}
