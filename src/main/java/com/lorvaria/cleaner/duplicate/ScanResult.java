/*
 * Reads every image row of the external media store, oldest added first, hashes each readable
 * picture and puts it in a ScanGroup of like photos. scan returns only the groups that hold two or
 * more photos. A group's stored hash is that of the photo that opened it, so each later photo is
 * compared with that one alone and not with the group's other members. The group's title is the
 * day of that first photo.
 */
package com.lorvaria.cleaner.duplicate;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The groups of like photos in the media store. Each photo gets an average hash (an 8x8 grey
 * thumbnail, one bit per pixel brighter than the mean) and that mean; a photo joins the first group
 * whose first photo's hash differs in at most MAX_DISTANCE bits and whose mean is at most
 * MAX_MEAN_GAP away. Groups of one are dropped.
 */
public class ScanResult {
    private static final int MAX_DISTANCE = 5;
    private static final int MAX_MEAN_GAP = 16;
    private final ArrayList<ScanGroup> groups = new ArrayList<>();

    public static class ScanGroup {
        private final String title;
        private final ArrayList<PhotoInfo> photos = new ArrayList<>();
        /**
         * The {average hash, mean grey} pair of the photo that opened the group.
         */
        private final long[] hash;

        ScanGroup(String title, long[] hash) {
            this.title = title;
            this.hash = hash;
        }

        public String getTitle() {
            return title;
        }

        public List<PhotoInfo> getPhotos() {
            return photos;
        }
    }

    public ArrayList<ScanGroup> getGroups() {
        return groups;
    }

    /** Reads and groups the photos; runs off the main thread. */
    public static ScanResult scan(Context context) {
        ArrayList<ScanGroup> all = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This first decode reads only the width and height; they feed the sample size and
                // the PhotoInfo.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                long[] hash = averageHash(path, bounds);
                if (hash == null) {
                    continue;
                }
                // A media store size of 0 or less falls back to the file's length.
                long size = cursor.getLong(1) > 0 ? cursor.getLong(1) : new File(path).length();
                // DATE_ADDED is in seconds, so it is multiplied by 1000 to give milliseconds.
                PhotoInfo photo = new PhotoInfo(path, size, cursor.getLong(2) * 1000, bounds.outWidth, bounds.outHeight);
                ScanGroup group = null;
                for (ScanGroup g : all) {
                    // E.g. hashes that differ in 3 bits, with means of 120 and 130, join the
                    // group; 6 differing bits, or a mean gap of 17, do not.
                    if (Long.bitCount(g.hash[0] ^ hash[0]) <= MAX_DISTANCE && Math.abs(g.hash[1] - hash[1]) <= MAX_MEAN_GAP) {
                        group = g;
                        break;
                    }
                }
                if (group == null) {
                    // The first 10 characters of the "yyyy-MM-dd HH:mm" text are the day part.
                    group = new ScanGroup(photo.getDate().substring(0, 10), hash);
                    all.add(group);
                }
                group.photos.add(photo);
            }
            cursor.close();
        }
        ScanResult result = new ScanResult();
        for (ScanGroup g : all) {
            if (g.photos.size() > 1) {
                result.groups.add(g);
            }
        }
        return result;
    }

    /** {hash, mean grey}, or null when the file is no picture. */
    private static long[] averageHash(String path, BitmapFactory.Options bounds) {
        // A file that the decoder could not read as an image has no positive bounds.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a decode whose short side is near 32 pixels, since only an 8x8 thumbnail is
        // needed; e.g. 4000x3000 asks for a sample size of 3000 / 32 = 93.
        options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / 32);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            int c = small.getPixel(i % 8, i / 8);
            // Grey is luma with weights of 299, 587 and 114 per thousand; pure red (255, 0, 0)
            // gives 76.
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            sum += grey[i];
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            // grey * 64 > sum tests for grey above the exact mean without integer division: with a
            // sum of 6400, a pixel of 100 leaves its bit at 0 and a pixel of 101 sets it. Bit i is
            // pixel (i % 8, i / 8), with rows running top to bottom.
            if (grey[i] * 64L > sum) {
                hash |= 1L << i;
            }
        }
        return new long[]{hash, sum / 64};
    }
}
