/*
 * Shows one web page in a SceneSdkWebView that the fragment creates with its view and destroys
 * with it. The url can be stored before or after the view exists. onCreateView loads whatever url
 * is stored, and setUrl loads at once only while the view is alive; both send the SDK's request
 * header. Visibility hints pause and resume the page, and onBackPressed walks its history.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the SDK's web pages in a {@link SceneSdkWebView}.
 */
public class SceneWebFragment extends Fragment {

    private String url;
    private SceneSdkWebView webView;

    public static SceneWebFragment newInstance() {
        return new SceneWebFragment();
    }

    /** Loads at once when the view exists, else when it is created. */
    public void setUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadWebUrl(url, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new SceneSdkWebView(inflater.getContext());
        // Has to come before setup, which reads the flag when it applies the settings.
        webView.setJsEnabled(true);
        webView.setup();
        // If setUrl has not been called yet, url is null and loadWebUrl returns without loading.
        // The page then loads on the next setUrl.
        webView.loadWebUrl(url, true);
        return webView;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (webView != null) {
            if (isVisibleToUser) {
                // Before onCreateView, or after onDestroyView, the hint reaches only super,
                // because webView is null.
                webView.onResume();
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.onDestroy();
            // Set to null so that setUrl, onBackPressed and setUserVisibleHint skip the destroyed
            // view until onCreateView makes a new one.
            webView = null;
        }
    }
}
