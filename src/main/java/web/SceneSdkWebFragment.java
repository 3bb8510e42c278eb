/*
 * Hosts a SceneWebFragment as a child and creates it only when needed: once the view exists and
 * the tab is visible, or right away when the tab URL carries isLoadDirect=1. Visibility hints are
 * passed on to the child, back presses are delegated to it, and every resume sends a page_view
 * event with the tab name.
 */
package web;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.tools.base.R;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarHelper;
import com.obraren.sceneadsdk.adcore.web.SceneWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;

public class SceneSdkWebFragment extends BaseFragment {


    private static final String LOAD_DIRECT_KEY = "isLoadDirect";
    private String tabName;
    private String tabUrl;

    private boolean viewCreated = false;
    private SceneWebFragment childFragment;


    private void ensureChildFragment() {
        // The null check makes creation happen once; later calls reuse the same child.
        if (null == childFragment) {
            childFragment = SceneWebFragment.newInstance();
            readArguments();
            childFragment.setUrl(tabUrl);
            // commitAllowingStateLoss does not throw if state is already saved, though such a
            // commit can be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, childFragment).commitAllowingStateLoss();
        }
    }

    private boolean isLoadDirect() {
        try {
            // Re-reads the URL on each call. For example, ?isLoadDirect=1 gives true and
            // ?isLoadDirect=true gives false. Any exception, such as missing arguments, also
            // yields false.
            Uri uri = Uri.parse(tabUrl = getArguments().getString("key_tab_url"));
            return "1".equals(uri.getQueryParameter(LOAD_DIRECT_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void readArguments() {
        if (getArguments() != null) {
            tabName = getArguments().getString("key_tab_name", "");
            tabUrl = getArguments().getString("key_tab_url");
        }
    }

    private void reportPageView(String pageName) {
        JSONObject jsonObject = new JSONObject();

        try {
            // tabName is only filled in by readArguments when the child is created, so a resume
            // before that reports an empty page name.
            jsonObject.put("page_name", pageName == null ? "" : pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.trackEvent("page_view", jsonObject);
    }

    @Override
    public void onActivityCreated(
                                  @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visibility hint that arrived before onCreateView, when viewCreated was still
        // false and no child could be made.
        if (viewCreated && (getUserVisibleHint() || isLoadDirect())) {
            ensureChildFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (childFragment != null) {
            return childFragment.onBackPressed();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(
                             @NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarStyle(getActivity());
        viewCreated = true;
        return inflater.inflate(R.layout.fragment_sdk_web,
                container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView(tabName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && (isVisibleToUser || isLoadDirect())) {
            ensureChildFragment();
        }
        if (childFragment != null) {
            // Also runs for a false hint, so the child learns when its tab is hidden.
            childFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
