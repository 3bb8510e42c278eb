/*
 * A static registry that maps each module interface to its one instance and is filled when the
 * class loads; init passes the application and params to every registered module.
 */
package com.obraren.content.module;

import android.app.Application;

import com.obraren.content.ContentParams;
import com.obraren.content.info.BaiduModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The content modules by their interface.
 */
public final class Module {
    private static final Map<Class<?>, BaseContentModule> MODULES = new HashMap<>();

    static {
        MODULES.put(IBaiduModule.class, new BaiduModule());
    }

    private Module() {
    }

    public static <T> T get(Class<T> api) {
        // Returns null for an interface that is not registered.
        return api.cast(MODULES.get(api));
    }

    public static void init(Application application, ContentParams params) {
        for (BaseContentModule module : MODULES.values()) {
            module.init(application, params);
        }
    }
}
