package com.lorvaria.cleaner;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context for code that has none at hand (preferences, singletons).
 */
public class AppContext {

    public static Context getContext() {
        return Utils.getApp();
    }
}
