package com.obraren.content.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obraren.content.info.InfoParams;

/**
 * The news-feed module: a feed page per content id, or the feed items alone.
 */
public interface IBaiduModule {
    Fragment createInfoFragment(InfoParams infoParams);

    void loadInfo(Activity activity, InfoParams infoParams);

    Context getApplicationContext();
}
