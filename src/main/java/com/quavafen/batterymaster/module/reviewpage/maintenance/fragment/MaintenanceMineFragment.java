/*
 * Shows a settings-style page whose four rows open either an about page or a shared web view page,
 * routed through ARouter by path string. Clicks arrive in onViewClicked from the listeners
 * attached by ButterKnife.bind in onCreateView, and onViewCreated then runs initData.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.test.TestHelper;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;

import org.jetbrains.annotations.NotNull;

import unnamed.ProtocolUrls;

import util.ApiHelper;

public class MaintenanceMineFragment extends BaseFragment {

    boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself; binding must follow inflation so the ids can be found.
        View view = inflater.inflate(R.layout.fragment_maintenance_mine, container, false);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @OnClick({R.id.rl_about_us, R.id.rly_privacy_policy, R.id.rly_user_feedback, R.id.rly_user_protocol})
    public void onViewClicked(View view) {
        // Dispatches by the clicked view's id; any id outside the four listed in @OnClick falls to
        // the empty default.
        switch (view.getId()) {
            case R.id.rl_about_us:
                ARouter.getInstance().build("/main/AboutusPage").navigation();
                break;
            case R.id.rly_privacy_policy:
                // The web view page receives a display title, formed by inserting the app name
                // into a format string, and the address to load under the key html.
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                        .withString("html", ProtocolUrls.privacyPolicyUrl)
                        .navigation();
                break;
            case R.id.rly_user_feedback:
                // The service path is appended to the base URL with no separator, so the resulting
                // address depends on how the base URL ends.
                String frontendServiceUrl = ApiHelper.getApiBaseUrl() + "huyi_frontend_service";
                String url = frontendServiceUrl + "/common?funid=11&appid=1";
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", getString(R.string.setting_feedback))
                        .withString("html", url)
                        .navigation();
                break;
            case R.id.rly_user_protocol:
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                        .withString("html", ProtocolUrls.userProtocolUrl)
                        .navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void initData() {
        // Runs every time the fragment's view is created, so a recreated view calls
        // TestHelper.init again.
        TestHelper.init();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
