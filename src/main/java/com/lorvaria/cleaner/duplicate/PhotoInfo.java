/*
 * Holds one photo's path, its byte size, its date in epoch milliseconds and its pixel size, and
 * formats the date and the size for display.
 */
package com.lorvaria.cleaner.duplicate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One photo of the media store: its file, size, date and resolution.
 */
public class PhotoInfo {
    private final String path;
    private final long size;
    private final long date;
    private final int width;
    private final int height;

    public PhotoInfo(String path, long size, long date, int width, int height) {
        this.path = path;
        this.size = size;
        this.date = date;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /** The date taken, e.g. "2024-05-01 13:45". */
    public String getDate() {
        // Formats in the device's default time zone; Locale.US keeps the digits ASCII whatever the
        // device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(date));
    }

    public String getResolution() {
        // E.g. a photo 4000 wide and 3000 high gives "4000x3000".
        return width + "x" + height;
    }
}
