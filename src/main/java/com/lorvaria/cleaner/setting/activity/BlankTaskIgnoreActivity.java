/*
 * Shows the apps currently in the ignore list, sorted by label, with an add button that opens
 * AppListActivity. Each onResume registers the handler and calls refreshAll, so coming back from
 * AppListActivity reloads the list. Messages 20101 and 20303 both run onWhiteListLoaded, which
 * keeps only ignored apps, sorts them, hides loading and switches between the empty and content
 * views. The TASK_LIST_NUM extra sets the first screen: 0 shows the empty view at once, and any
 * other value shows the content area with loading until the first message arrives.
 */
package com.lorvaria.cleaner.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.AppManager;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppInfo;
import unnamed.AppLabelComparator;
import unnamed.BlankTaskAdapter;
import unnamed.StatusBarHelper;

public class BlankTaskIgnoreActivity extends SettingsBaseActivity {

    private static final String TAG = "BlankTaskIgnoreActivity";
    private ArrayList<AppInfo> allApps = new ArrayList<>();
    private ArrayList<AppInfo> sortedApps;

    private AppManager appManager;
    private ListView listView;
    private View loadingView;
    private BlankTaskAdapter adapter;
    private int taskListNum;
    private View emptyView;
    private View contentView;
    private ImageView addImageView;
    private CommonActionBar actionBar;

    private void loadAppList(Message msg) {
        if (allApps != null) {
            allApps.clear();
        }

        // The payload is cast without a check and copied into allApps.
        ArrayList<AppInfo> appList = (ArrayList<AppInfo>) msg.obj;
        for (AppInfo info : appList) {
            allApps.add(info);
        }
    }

    /**
     * 去除系统app
     */
    private void removeSystemApps(ArrayList<AppInfo> apps) {

        if (apps != null) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                AppInfo appInfo = apps.get(i);
                // 去除系统app
                boolean isSystem = appInfo.isSystemApp();
                if (isSystem) {
                    apps.remove(appInfo);
                }
            }
        }

    }

    private void onWhiteListLoaded(Message msg) {
        // The adapter is null until initData runs, so a message that arrives earlier is dropped.
        if (msg == null || adapter == null) {
            return;
        }

        if (msg.obj == null) {
            return;
        }

        loadAppList(msg);

        sortedApps = new ArrayList<>();
        for (int i = 0; i < allApps.size(); i++) {
            AppInfo info = allApps.get(i);
            // Only ignored apps are kept, so an empty result shows the empty view.
            if (info.isIgnored()) {
                sortedApps.add(sortedApps.size(), info);
            }
        }

        Collections.sort(sortedApps, new AppLabelComparator());
        // Loading is hidden on every delivered list, including the first one after a non-zero
        // TASK_LIST_NUM.
        loadingView.setVisibility(View.GONE);

        if (sortedApps.size() == 0) {
            setListVisibility(View.VISIBLE, View.GONE);
        } else {
            setListVisibility(View.GONE, View.VISIBLE);
        }

        adapter.setData(sortedApps);
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.task_ignore_list_actionbar);
        actionBar.setTitle(getString(R.string.white_task_ignore_list));
        actionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blank_task_ignore;
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.task_ignore_list_add) {
            startActivity(new Intent(this, AppListActivity.class));
        }
    }

    @Override
    protected void initListeners() {
        addImageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The shared empty layout gets this screen's own title text.
        TextView textView = (TextView) emptyView.findViewById(R.id.common_no_data_title);
        textView.setText(R.string.blank_white_task_ignore_list);
        adapter = new BlankTaskAdapter(this, appManager);
        listView.setAdapter(adapter);
        // taskListNum is read from the intent in initView, so initView must run before this
        // method.
        if (taskListNum == 0) {
            setListVisibility(View.VISIBLE, View.GONE);
        } else {
            setListVisibility(View.GONE, View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        appManager = AppManager.getInstance(this);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows the empty view until a list arrives.
        taskListNum = intent.getIntExtra("TASK_LIST_NUM", 0);
        addImageView = (ImageView) findViewById(R.id.task_ignore_list_add);
        emptyView = findViewById(R.id.none_task_list);
        contentView = findViewById(R.id.has_task_ignore_list);
        listView = (ListView) findViewById(R.id.task_ignore_list);
        loadingView = findViewById(R.id.common_loading);
        initActionBar();
    }

    public void setListVisibility(int emptyVisibility, int contentVisibility) {
        // The first argument sets the empty view and the second sets the content view. Callers
        // pass opposite values, so only one is visible.
        emptyView.setVisibility(emptyVisibility);
        contentView.setVisibility(contentVisibility);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20101:
                    onWhiteListLoaded(msg);
                    break;
                case 20303:
                    onWhiteListLoaded(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Registering here and unregistering in onStop pairs each visible period with one
        // registration. The refresh fetches current data every time the screen returns.
        appManager.registerHandler(handler);
        appManager.refreshAll();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending messages are removed before unregistering, so nothing queued is handled while
        // the activity is stopped.
        handler.removeCallbacksAndMessages(null);
        appManager.unregisterHandler(handler);
    }
}
