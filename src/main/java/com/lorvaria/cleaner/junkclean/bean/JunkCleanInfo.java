package com.lorvaria.cleaner.junkclean.bean;

import com.lorvaria.cleaner.junkclean.IJunkType;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the junk list: a type row, an item of a type, or a sub-item of an item. Rows are
 * used as HashMap keys, so equality rests on the fields that never change (type, name, package,
 * path), not on the size or the check state.
 */
public class JunkCleanInfo implements Serializable {

    private final IJunkType type;
    private final String name;
    private final String packageName;
    /** The file or folder this row deletes; null for rows that are no file. */
    private final String path;
    private final boolean system;
    private long fileSize;
    private boolean isChoosed;
    private boolean isScanFinish;

    public JunkCleanInfo(IJunkType type, String name) {
        this(type, name, null, null, 0, false);
    }

    public JunkCleanInfo(IJunkType type, String name, String packageName, String path, long fileSize,
                         boolean system) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.fileSize = fileSize;
        this.system = system;
    }

    public IJunkType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public boolean isSystem() {
        return system;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public boolean isScanFinish() {
        return isScanFinish;
    }

    public void setIsScanFinish(boolean isScanFinish) {
        this.isScanFinish = isScanFinish;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JunkCleanInfo)) {
            return false;
        }
        JunkCleanInfo other = (JunkCleanInfo) o;
        return type == other.type && Objects.equals(name, other.name)
                && Objects.equals(packageName, other.packageName) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, packageName, path);
    }
}
