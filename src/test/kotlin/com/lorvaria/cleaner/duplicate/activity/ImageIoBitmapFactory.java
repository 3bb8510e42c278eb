package com.lorvaria.cleaner.duplicate.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The host's picture decoder for files, as Android's is: Robolectric's legacy graphics keep only a
 * picture's size, and its native graphics are not built for every machine.
 */
@Implements(BitmapFactory.class)
public class ImageIoBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String path, BitmapFactory.Options options) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            return null;
        }
        int sample = Math.max(1, options == null ? 1 : options.inSampleSize);
        int width = image.getWidth() / sample;
        int height = image.getHeight() / sample;
        if (options != null) {
            options.outWidth = width;
            options.outHeight = height;
            if (options.inJustDecodeBounds) {
                return null;
            }
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = image.getRGB(i % width * sample, i / width * sample);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
