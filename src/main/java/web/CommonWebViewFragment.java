/*
 * Shows one web page inside a SceneSdkWebView under a title bar. onCreateView inflates the layout,
 * readArguments pulls the tab name and URL from the fragment arguments, and initView sets up the
 * web view and loads that URL. After that, lifecycle callbacks and visibility hint changes pause,
 * resume or destroy the same web view.
 */
package web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.tools.base.R;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarHelper;
import com.obraren.sceneadsdk.adcore.web.SceneSdkWebView;

/**
 * desc   : 通用WebView fragment
 */

public class CommonWebViewFragment extends BaseFragment {

    private String tabName;
    private String tabUrl;

    View rootView;

    SceneSdkWebView webView;

    private boolean withHead = true;
    /**
     * Set by initView; until then setUserVisibleHint leaves the web view alone, since the hint can
     * arrive before onCreateView.
     */
    private boolean initialized;

    private void initView() {
        initialized = true;
        webView = rootView.findViewById(R.id.common_webview);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(tabName);
        View backView = rootView.findViewById(R.id.img_back);
        backView.setVisibility(View.GONE);
        webView.setJsEnabled(true);
        webView.setup();
        webView.loadWebUrl(tabUrl, withHead);
    }

    private void readArguments() {
        if (getArguments() != null) {
            tabName = getArguments().getString("key_tab_name");
            tabUrl = getArguments().getString("key_tab_url");
            Uri uri = Uri.parse(tabUrl);
            // Only the exact value true enables the header: ?withHead=true gives true, while
            // ?withHead=1 or no parameter gives false. The default of true survives only when
            // there are no arguments.
            withHead = TextUtils.equals(uri.getQueryParameter("withHead"), "true");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout may lack this view, so the status bar is adjusted only when it is found and
        // the fragment is attached.
        View faderView = rootView.findViewById(R.id.fade_status_bar);
        if (faderView != null && getActivity() != null) {
            StatusBarHelper.fitStatusBar(getActivity(), faderView);
            StatusBarHelper.setStatusBarStyle(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_common_web,
                container,
                false);

        // Must run before initView, which reads tabName, tabUrl and withHead.
        readArguments();

        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
            // Clearing the field makes later onPause, onResume and setUserVisibleHint calls skip
            // the destroyed view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the user sees resumes; a hidden tab stays paused until it is shown.
        if (webView != null && getUserVisibleHint()) {
            webView.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (initialized) {
            if (webView != null) {
                if (isVisibleToUser) {
                    webView.onResume();
                } else {
                    // A tab that leaves view is paused even though the fragment itself stays
                    // resumed.
                    webView.onPause();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
