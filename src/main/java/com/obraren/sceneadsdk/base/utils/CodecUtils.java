package com.obraren.sceneadsdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CodecUtils {

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
