package com.obraren.content;

import android.app.Application;

import com.obraren.content.module.IBaiduModule;
import com.obraren.content.module.Module;

/**
 * Entry point of the content SDK: init once with the application, then ask api() for feeds.
 */
public final class ContentSdk {

    private ContentSdk() {
    }

    public static void init(Application application, ContentParams params) {
        Module.init(application, params);
    }

    public static IBaiduModule api() {
        return Module.get(IBaiduModule.class);
    }
}
