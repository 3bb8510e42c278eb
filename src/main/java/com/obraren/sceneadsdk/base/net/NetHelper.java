/*
 * Builds the pieces every server request shares: the host, URLs joined from parts, the header JSON
 * that names the app and device, and bodies that wrap the payload under "data". getNewHost and
 * getXmsensorsHost return exactly what getHost returns. SceneSdkWebView sends buildHeader's JSON
 * as its "phead" header. The wrap methods differ on null: wrapRequestData substitutes an empty
 * object, and wrapRequestArray passes the null on.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses and the common parts of every request. All hosts are the app's one server
 * setting, the string resource server_host.
 */
public class NetHelper {

    public static String getHost() {
        // Read from resources through SceneAdSdk's application on every call; nothing is cached.
        return SceneAdSdk.getApplication().getString(R.string.server_host);
    }

    public static String getNewHost() {
        return getHost();
    }

    public static String getXmsensorsHost() {
        return getHost();
    }

    /** host + "/" + funName + "/" + subPath, with single slashes. */
    public static String joinUrl(String host, String funName, String subPath) {
        StringBuilder url = new StringBuilder(host);
        for (String part : new String[]{funName, subPath}) {
            // A null or empty part is skipped, so joinUrl(h, null, "x") gives h + "/x".
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            // Only one leading slash is removed, so "//x" still adds "/x".
            url.append(part.startsWith("/") ? part.substring(1) : part);
        }
        return url.toString();
    }

    /**
     * The request header: which app and device is asking.
     */
    public static JSONObject buildHeader(Context context) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("pkgName", context.getPackageName());
        // If the package cannot be found, versionName is left out rather than failing the whole
        // header.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.put("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        header.put("platform", "android");
        header.put("sysVersion", Build.VERSION.RELEASE);
        header.put("phoneType", Build.MODEL);
        header.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return header;
    }

    /** The request body: {"data": requestData}. */
    public static JSONObject wrapRequestData(JSONObject requestData) throws JSONException {
        JSONObject body = new JSONObject();
        // A null payload gives {"data":{}}.
        body.put("data", requestData != null ? requestData : new JSONObject());
        return body;
    }

    /** The request body: {"data": [...]}. */
    public static JSONObject wrapRequestArray(JSONArray requestArray) throws JSONException {
        JSONObject body = new JSONObject();
        // org.json's put removes the key when the value is null, so a null array gives {}.
        body.put("data", requestArray);
        return body;
    }
}
