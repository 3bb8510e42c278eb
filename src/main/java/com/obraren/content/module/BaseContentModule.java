/*
 * Holds the application and params that a module is given and runs the module's own nativeInit
 * with them. init is final, so subclasses supply only nativeInit, codeName and getCode.
 */
package com.obraren.content.module;

import android.app.Application;
import android.content.Context;

import com.obraren.content.ContentLog;
import com.obraren.content.ContentParams;

/**
 * Base of the content modules: keeps the application and the params that init gave.
 */
public abstract class BaseContentModule {
    protected Application mApplication;
    protected ContentParams mContentParams;

    final void init(Application application, ContentParams contentParams) {
        // Stores these before nativeInit runs, so checkInit passes and getApplicationContext works
        // even when nativeInit fails; such a failure is only logged.
        mApplication = application;
        mContentParams = contentParams;
        if (!nativeInit(application, contentParams)) {
            ContentLog.e(getClass().getSimpleName() + " " + codeName() + " init failed");
        }
    }

    /** Throws when ContentSdk.init has not run. */
    protected void checkInit() {
        if (mApplication == null) {
            throw new IllegalStateException("ContentSdk.init must be called first");
        }
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    protected abstract boolean nativeInit(Application application, ContentParams contentParams);

    public abstract String codeName();

    public abstract int getCode();
}
