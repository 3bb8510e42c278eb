/*
 * Both signatures share two steps. canonical lists the header's top-level keys, sorts them and
 * joins the pairs as key=value. digest hashes that string's UTF-8 bytes and writes the result as
 * lowercase hex: 64 characters for SHA-256, 32 for MD5.
 */
package com.obraren.sceneadsdk.encode;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Request header signatures: a digest over the header's fields, sorted by key as "k=v" joined by
 * '&'. sign uses SHA-256 and signSimple MD5.
 */
public class EncodeUtils {

    public static String sign(JSONObject headers) {
        return digest("SHA-256", canonical(headers));
    }

    public static String signSimple(JSONObject headers) {
        return digest("MD5", canonical(headers));
    }

    private static String canonical(JSONObject headers) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // Sorting makes the signature independent of the JSON's key order. Example: {"b":2,"a":1}
        // becomes "a=1&b=2" either way.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values appear in their string form without escaping, so a nested object shows as its
            // JSON text, and an '&' or '=' inside a value appears as it is.
            sb.append(key).append('=').append(headers.opt(key));
        }
        return sb.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // A negative byte still gives two digits, because the formatter treats it as
                // unsigned: -1 prints "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide MD5 and SHA-256, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
