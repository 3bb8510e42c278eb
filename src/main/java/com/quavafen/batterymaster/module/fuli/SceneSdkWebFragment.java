/*
 * Same role as FuLiFragment: it defers a SceneWebFragment child until the tab is visible and
 * inflated, then loads the URL from argument "key_tab_url". Visibility comes from
 * setUserVisibleHint, or from onActivityCreated when the hint was set early. loadWebFragment
 * guards creation with a null check, so repeated calls are harmless. Back presses and visibility
 * changes reach the child after it is added.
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

public class SceneSdkWebFragment extends BaseFragment {

    private View rootView;
    private boolean paused = false;
    private boolean viewCreated = false;
    private SceneWebFragment webFragment;
    private boolean userVisible;
    private String tabName;
    private String tabUrl;

    private void readArguments() {
        if (getArguments() != null) {
            // The name falls back to "", but the URL stays null when absent.
            tabName = getArguments().getString("key_tab_name", "");
            tabUrl = getArguments().getString("key_tab_url");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here when the hint was already true before the view was created.
        if (getUserVisibleHint() && viewCreated) {
            loadWebFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Without a child it answers false and the host handles back.
        if (webFragment != null) {
            return webFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        // Marks that the container now exists, which setUserVisibleHint requires before loading.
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
            // Both true and false are forwarded once the child exists.
            webFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    protected void loadWebFragment() {
        // Creates, configures and adds the child only on the first call.
        if (webFragment == null) {
            webFragment = SceneWebFragment.newInstance();
            readArguments();
            webFragment.setUrl(tabUrl);
            // commitAllowingStateLoss avoids failing if state was saved before the tab became
            // visible.
            getChildFragmentManager().beginTransaction().add(R.id.fuli_fr_container, webFragment, "fuli").commitAllowingStateLoss();
        }
    }
}
