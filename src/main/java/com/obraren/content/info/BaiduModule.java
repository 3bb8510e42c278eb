/*
 * Content module that runs info features only when a Baidu ad source is registered, and
 * initializes that source. Both createInfoFragment and loadInfo call checkInit and then
 * hasBadSource before doing any work. nativeInit needs SceneAdSdk params and a registered "baidu"
 * source. It also registers the browse-time lifecycle tracker on its first successful pass, then
 * initializes the source only if it is not already ready.
 */
package com.obraren.content.info;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.obraren.content.ContentLog;
import com.obraren.content.ContentParams;
import com.obraren.content.module.BaseContentModule;
import com.obraren.content.module.IBaiduModule;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.baiducore.baiduSource;

import unnamed.AppInitHelper;
import unnamed.ToastUtils;

public final class BaiduModule extends BaseContentModule implements IBaiduModule {
    /**
     * Cleared on first registration, so repeated nativeInit calls on this instance register
     * BrowseTimeTracker at most once.
     */
    private boolean callbackPending = true;

    /**
     * Returns true, after showing a hint, when the "baidu" source is missing or is not a
     * baiduSource.
     */
    private boolean hasBadSource() {
        AdSource source = AdSourceManager.getInstance().getAdSource("baidu");
        if (source == null) {
            hint("请在初始化时传入百度appId");
            return true;
        }
        if (!(source instanceof baiduSource)) {
            hint("请添加百度广告源");
            return true;
        }

        return false;
    }
    @Override
    public Fragment createInfoFragment(InfoParams infoParams) {
        checkInit();

        if (hasBadSource()) {
            // With no usable source, callers still get a non-null fragment, but it is empty.
            return new Fragment();
        }

        InfoFragment fragment = new InfoFragment();
        fragment.setParams(infoParams);
        return fragment;
    }

    /**
     * The toast appears only in debug mode, while the error log is written every time.
     */
    public void hint(String message) {
        if (mContentParams != null && mContentParams.isDebug()) {
            ToastUtils.show(mApplication, message);
        }

        ContentLog.e(message);
    }

    @Override
    public void loadInfo(Activity activity, InfoParams infoParams) {
        checkInit();

        // Null params are dropped silently, since there is no listener to report to.
        if (infoParams == null) {
            return;
        }

        if (hasBadSource()) {
            return;
        }

        new InfoLoader(activity, infoParams).load();
    }

    @Override
    protected boolean nativeInit(Application application, ContentParams contentParams) {
        SceneAdParams params = SceneAdSdk.getParams();
        // Without SDK params the module reports that init failed and does not touch the ad source.
        if (params == null) {
            return false;
        }

        AppInitHelper.init(application);
        AdSourceManager manager = AdSourceManager.getInstance();
        AdSource source = manager.getAdSource("baidu");
        if (source == null) {
            return false;
        }

        // Registration comes before the readiness check, so the tracker is installed even when the
        // source was already initialized elsewhere.
        if (callbackPending) {
            callbackPending = false;
            application.registerActivityLifecycleCallbacks(new BrowseTimeTracker());
        }

        if (source.isReady()) {
            return true;
        }

        source.init(application, params);

        // The result reflects readiness after init, so a source whose init does not complete
        // reports false.
        return source.isReady();
    }

    @Override
    public String codeName() {
        return "2.0.3.1";
    }

    @Override
    public int getCode() {
        return 203;
    }
}
