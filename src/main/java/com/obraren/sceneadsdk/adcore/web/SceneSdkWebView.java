package com.obraren.sceneadsdk.adcore.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;

import java.util.Collections;

import wendu.dsbridge.DWebView;

/**
 * The SDK's web view for its web pages: call {@link #setup()} once, then
 * {@link #loadWebUrl(String, boolean)}.
 */
public class SceneSdkWebView extends DWebView {

    private boolean jsEnabled;

    public SceneSdkWebView(Context context) {
        super(context);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether pages may run JavaScript; read by {@link #setup()}. */
    public void setJsEnabled(boolean jsEnabled) {
        this.jsEnabled = jsEnabled;
    }

    /** Settings, and links that open in this view. */
    public void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(jsEnabled);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    /**
     * @param withHead send the SDK's request header ("phead") with the page request
     */
    public void loadWebUrl(String url, boolean withHead) {
        if (url == null) {
            return;
        }
        if (withHead) {
            try {
                loadUrl(url, Collections.singletonMap("phead", NetHelper.buildHeader(getContext()).toString()));
                return;
            } catch (JSONException e) {
                LogUtils.loge(null, e);
            }
        }
        loadUrl(url);
    }

    public void onDestroy() {
        stopLoading();
        destroy();
    }
}
