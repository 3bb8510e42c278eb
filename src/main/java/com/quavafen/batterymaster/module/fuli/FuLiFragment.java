/*
 * Wraps a SceneWebFragment that loads the URL passed under "key_tab_url", and adds it as a child
 * only once the tab is both visible and has its view inflated. Visibility arrives through
 * setUserVisibleHint from the host, or is read in onActivityCreated when the hint was already true
 * before the view existed. loadWebFragment creates the child at most once, so both paths may call
 * it. Back presses and later visibility changes are passed on to the child once it exists.
 */
package com.quavafen.batterymaster.module.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;
import com.obraren.sceneadsdk.adcore.web.SceneWebFragment;

/**
 * 动态Tab 页面
 *
 */

public class FuLiFragment extends BaseFragment {

    private View rootView;
    private String tabName;
    private String tabUrl;
    private boolean paused = false;
    private boolean viewCreated = false;
    private SceneWebFragment webFragment;
    private boolean userVisible;

    private void readArguments() {
        if (getArguments() != null) {
            // A missing tab name becomes "", while a missing URL stays null and is passed to
            // setUrl as such.
            tabName = getArguments().getString("key_tab_name", "");
            tabUrl = getArguments().getString("key_tab_url");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the hint arrived before onCreateView, when setUserVisibleHint
        // could not load yet.
        if (getUserVisibleHint() && viewCreated) {
            loadWebFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while there is no child, so the host handles back itself.
        if (webFragment != null) {
            return webFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        // Set after inflation because the child's container only exists from here on.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        if (userVisible && viewCreated) {
            loadWebFragment();
        }

        if (webFragment != null) {
            // Forwards false as well as true, so the child also learns when its tab is hidden.
            webFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    protected void loadWebFragment() {
        // The null check makes creation happen once. Arguments are read only at this point.
        if (webFragment == null) {
            webFragment = SceneWebFragment.newInstance();
            readArguments();
            webFragment.setUrl(tabUrl);
            // commitAllowingStateLoss lets the add proceed even if the host state was already
            // saved, for example when visibility changes late in the lifecycle.
            getChildFragmentManager().beginTransaction().add(R.id.fuli_fr_container, webFragment, "fuli").commitAllowingStateLoss();
        }
    }
}
