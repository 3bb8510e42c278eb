package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad networks in use. Each network is a module with a source class found by name:
 * {@code com.obraren.sceneadsdk.<type in lower case>core.<type>Source}. A network is registered
 * when the SDK params carry its app id and its module is in the build.
 */
public class AdSourceManager {

    private static final AdSourceManager INSTANCE = new AdSourceManager();

    private final Map<String, AdSource> sources = new ConcurrentHashMap<>();

    public static AdSourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers and initialises the networks that have an app id.
     */
    void initSources(Context context, SceneAdParams params) {
        register(context, params, "baidu", params.getBaiduAppId());
        register(context, params, "CSJ", params.getCsjAppId());
        register(context, params, "GDT", params.getGdtAppId());
        register(context, params, "KuaiShou", params.getKuaiShouAppId());
    }

    private void register(Context context, SceneAdParams params, String type, String appId) {
        if (TextUtils.isEmpty(appId) || sources.containsKey(type)) {
            return;
        }
        String className = "com.obraren.sceneadsdk." + type.toLowerCase() + "core." + type + "Source";
        try {
            AdSource source = (AdSource) Class.forName(className).newInstance();
            sources.put(type, source);
            source.init(context, params);
        } catch (ReflectiveOperationException e) {
            LogUtils.loge(null, "广告源模块不存在：" + className);
        }
    }

    /**
     * The registered network of that type, or null.
     */
    public AdSource getAdSource(String type) {
        return type == null ? null : sources.get(type);
    }

    void onActivityStarted(Activity activity) {
        for (AdSource source : sources.values()) {
            source.initWhenActivityStart(activity);
        }
    }
}
