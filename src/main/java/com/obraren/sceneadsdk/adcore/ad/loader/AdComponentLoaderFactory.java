/*
 * Creates a loader for one configured ad source by handing off to a generator from the source's
 * network module. Generators are found by reflection from the source type and created once with
 * their no-argument constructor. They are kept in a process-wide concurrent map, so later calls
 * for the same type reuse the instance. When no generator class can be loaded, the failure is
 * logged and createLoader returns null, which callers must handle.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the network module of a source for a loader. A module's generator is found by name:
 * {@code com.obraren.sceneadsdk.<type in lower case>core.<type>AdLoaderGenerator}.
 */
public class AdComponentLoaderFactory {

    private static final Map<String, IAdComponentLoaderGenerator> GENERATORS = new ConcurrentHashMap<>();

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener listener, AdWorkerParams workerParams, String requestId) {
        IAdComponentLoaderGenerator generator = getGenerator(adSource.getSourceType());
        return generator == null ? null : generator.createLoader(context, adSource, positionConfigItem, listener, workerParams, requestId);
    }

    private static IAdComponentLoaderGenerator getGenerator(String type) {
        IAdComponentLoaderGenerator generator = GENERATORS.get(type);
        if (generator == null) {
            // Example: type "Foo" gives com.obraren.sceneadsdk.foocore.FooAdLoaderGenerator. A
            // failed lookup is not stored in the map, so the reflection is tried again on each
            // call for that type.
            String className = "com.obraren.sceneadsdk." + type.toLowerCase() + "core." + type + "AdLoaderGenerator";
            try {
                generator = (IAdComponentLoaderGenerator) Class.forName(className).newInstance();
                GENERATORS.put(type, generator);
            } catch (ReflectiveOperationException e) {
                LogUtils.loge(null, "广告组件不存在：" + className);
            }
        }
        return generator;
    }
}
