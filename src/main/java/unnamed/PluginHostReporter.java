/*
 * Builds JSON payloads for each stage of requesting, downloading and loading plugins, and sends
 * them through StatisticsManager.trackEvent. Every payload carries host_version and android_sdk_v.
 * Stage reports share the ad_source_host_event name and are told apart by their plugin_host_event
 * code, while request, support and error reports use their own event names and keys. A
 * JSONException from put is only printed, and the event is still sent with the fields added before
 * it. No state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginHostReporter {

    /**
     * Formats a non-empty list with Arrays.toString, so ["a", "b"] becomes "[a, b]"; a null or
     * empty list gives an empty string.
     */
    private static String joinList(List<String> list) {
        return (list != null && list.size() > 0) ? Arrays.toString(list.toArray(new String[list.size()])) : "";
    }


    //1 开始请求插件
    public static void reportStartPluginRequest(Context context) {

        // Stage code 1, with no target field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_host_event", "1");
            jsonObject.put("plugin_host_message", "开始请求插件");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_event", jsonObject);
    }

    //2 开始下载插件
    public static void reportStartDownloadEvent(Context context, List<PluginListBean> list) {
        // The list is iterated without a null check, so it must not be null. Each URL is followed
        // by the separator, so URLs u1 and u2 give "u1======u2======", and an empty list gives an
        // empty target.
        StringBuilder builder = new StringBuilder();
        for (PluginListBean bean : list) {
            builder.append(bean.getUrl());
            builder.append("======");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_host_event", "2");
            jsonObject.put("plugin_host_message", "开始下载");
            jsonObject.put("plugin_host_target", builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_event", jsonObject);
    }


    //3 下载完成
    public static void reportDownloadDone(Context context, List<String> list, boolean isRestart) {
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s);
            builder.append("======");
        }

        // The tag is set only when this is not a restart and the list has entries: isRestart false
        // with one path sets it, while isRestart true leaves it empty.
        String tag = "";
        if (!isRestart && list != null && list.size() > 0) {
            tag = "插件之前已下载完成";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_host_event", "3");
            jsonObject.put("plugin_host_message", "下载完成");
            jsonObject.put("plugin_host_target", builder.toString());
            jsonObject.put("plugin_host_event_tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_event", jsonObject);
    }


    // 开始请求
    public static void reportStartRequest(Context context) {

        // Sent under ad_source_host_request with no stage code; the start_request key holds fixed
        // text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("start_request", "开始请求");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_request", jsonObject);
    }


    // 7 下载插件过程中无响应
    public static void reportDownloadNoResponse(Context context, String message) {

        // Stage code 7; the caller's message becomes the target.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_host_event", "7");
            jsonObject.put("plugin_host_message", "下载插件过程中无响应");
            jsonObject.put("plugin_host_target", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_event", jsonObject);
    }


    // 下载请求成功与失败
    public static void reportDownloadRequest(Context context, List<String> successList, List<String> failureList) {
        // With successes ["a", "b"] and no failures, download_done holds "[a, b]" after the
        // success label and nothing after the failure label.
        String success = joinList(successList);
        String failure = joinList(failureList);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("download_done", "下载成功 " + success + ", 下载失败： " + failure);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_request", jsonObject);
    }




    //宿主版本 和允许接入下载获取的地址
    public static void reportHostSupport(Context context, int hostVersion, Map<String, Boolean> map) {
        // Uses the hostVersion argument rather than PluginVersionInfo.getHostVersion(). The map is
        // stored as a JSON string, not a nested object, so a map of "x" to true is sent as the
        // text {"x":true}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(hostVersion));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_download_url", new JSONObject(map).toString());
            jsonObject.put("plugin_version_list", PluginVersionInfo.getPluginVersionList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_support", jsonObject);
    }


    // 错误上传接口
    public static void reportDownloadError(Context context, String msg) {

        // Shares the ad_source_host_error event with reportLoadAdError; the two differ only in
        // putting the message under download_error instead of load_ad_error.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_version_list", PluginVersionInfo.getPluginVersionList());
            jsonObject.put("download_error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_error", jsonObject);
    }

    // 错误上传接口
    public static void reportLoadAdError(Context context, String msg) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_version_list", PluginVersionInfo.getPluginVersionList());
            jsonObject.put("load_ad_error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_error", jsonObject);
    }

    //宿主loader开始下载
    public static void reportStartDownload(Context context, List<PluginListBean> list) {
        // Joins URLs the same way reportStartDownloadEvent does, but sends them as one text after
        // a fixed prefix under start_download in ad_source_host_request, with no stage code.
        StringBuilder builder = new StringBuilder();
        for (PluginListBean bean : list) {
            builder.append(bean.getUrl());
            builder.append("======");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("start_download", "开始下载：" + builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_request", jsonObject);
    }


    //测试用 测试使用
    public static void reportTestEvent(Context context) {

        // Stage code 999 with a fixed message and target.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host_version", String.valueOf(PluginVersionInfo.getHostVersion()));
            jsonObject.put("android_sdk_v", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("plugin_host_event", "999");
            jsonObject.put("plugin_host_message", "测试事件");
            jsonObject.put("plugin_host_target", "NormalTestFragment#tongwan_float_click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).trackEvent("ad_source_host_event", jsonObject);
    }

}
