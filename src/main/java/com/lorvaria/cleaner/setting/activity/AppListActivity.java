/*
 * Lists installed apps that are not yet in the ignore list, sorted, with a letter sidebar, and
 * lets the user add selected apps to that list. initView registers a main-looper handler with
 * AppManager and calls refreshAll. Message 20101 carries the app list. onAppListLoaded copies it,
 * drops system apps and this app, splits the rest by isIgnored, assigns letters, sorts the list
 * and fills the adapter. The add button runs addSelectedToWhiteList, which splits the list again,
 * passes the ignored apps to AppManager and refreshes the adapter, the button and the sidebar.
 * onDestroy clears queued messages and unregisters the handler.
 */
package com.lorvaria.cleaner.setting.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.AppManager;
import com.lorvaria.cleaner.setting.AppSectionIndexer;
import com.lorvaria.cleaner.setting.sort.AppSortComparator;
import com.lorvaria.cleaner.setting.sort.PinyinHelper;
import com.lorvaria.cleaner.setting.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.DebugHelper;

public class AppListActivity extends SettingsBaseActivity {

    private static final String TAG = "AppListActivity";
    private TextView addButton;
    private ListView appListView;

    private ArrayList<AppInfo> allApps = new ArrayList<>();
    private ArrayList<AppInfo> whiteListApps = new ArrayList<>();
    // 过滤
    private ArrayList<AppInfo> nonWhiteListApps = new ArrayList<>();
    private AppListAdapter adapter;
    private AppManager appManager;
    private View loadingView;
    private View emptyView;
    private PinyinHelper pinyinHelper;
    private AppSortComparator comparator;
    private SideBar sideBar;
    private TextView dialogText;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20101) {
                // Loading is hidden before the list is handled. addSelectedToWhiteList reads this
                // visibility to decide whether loading has finished.
                loadingView.setVisibility(View.GONE);
                onAppListLoaded(msg);
            }
        }
    };

    private void loadAppList(Message msg) {
        if (allApps != null) {
            allApps.clear();
        }

        // The message payload is cast without a check. Its items are copied into allApps, so the
        // removals done later change only this activity's list.
        ArrayList<AppInfo> appList = (ArrayList<AppInfo>) msg.obj;
        for (AppInfo info : appList) {
            allApps.add(info);
        }
    }

    /**
     * 展示添加白名单 Toast
     */
    private void showAddWhiteListToast() {
        Toast.makeText(this, this.getResources().getString(R.string.add_White_List_Toast),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 将所有的被选中的App添加到白名单
     */
    private void addSelectedToWhiteList() {
        // 清空选中的数据
        adapter.clearSelection();

        // 白名单的集合
        ArrayList<AppInfo> newWhiteListApps = new ArrayList<>();
        // 过滤白名单的集合
        ArrayList<AppInfo> newNonWhiteListApps = new ArrayList<>();

        // Apps in the current list that now report isIgnored go to the new ignore list, and the
        // rest stay listed.
        for (int i = 0; i < nonWhiteListApps.size(); i++) {
            AppInfo info = nonWhiteListApps.get(i);
            if (info.isIgnored()) {
                newWhiteListApps.add(info);
            } else {
                newNonWhiteListApps.add(info);
            }
        }

        // The empty view appears only when loading has finished and no apps remain.
        if (loadingView.getVisibility() != View.VISIBLE && newNonWhiteListApps.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // When loading has finished and no app was flagged, a toast prompts the user to choose
        // some.
        if (loadingView.getVisibility() != View.VISIBLE && newWhiteListApps.isEmpty()) {
            showAddWhiteListToast();
        }

        if (DebugHelper.isDebug()) {
            Log.i(TAG, "new 添加的 白名单数目:" + newWhiteListApps.size());
            Log.i(TAG, "new 减少的 非白名单数目:" + newNonWhiteListApps.size());
        }

        // One app gives a toast with its name. More than one gives a toast with the count.
        if (newWhiteListApps.size() == 1) {
            Toast.makeText(this, newWhiteListApps.get(
                    0).getAppName() + this.getResources()
                    .getString(
                            R.string.one_app_add_to_white_task_ignore_list), Toast.LENGTH_SHORT)
                    .show();
        } else if (newWhiteListApps.size() > 1) {
            Toast.makeText(this, newWhiteListApps.size() + this.getResources().getString(
                    R.string.many_apps_add_to_white_task_ignore_list), Toast.LENGTH_SHORT)
                    .show();
        }

        // whiteListApps now holds only the apps moved in this call, and that list is what goes to
        // ignoreApps.
        whiteListApps = newWhiteListApps;
        appManager.ignoreApps(whiteListApps);

        nonWhiteListApps = newNonWhiteListApps;
        adapter.setData(nonWhiteListApps);
        // Passing null returns the button to its default text and colour and resets the adapter's
        // selection.
        updateAddButton(null);
        updateSideBar();
    }

    private void assignSectionLetters(List<AppInfo> datas) {

        for (int i = 0; i < datas.size(); i++) {
            AppInfo model = datas.get(i);

            // The letter is the upper-cased first character of the pinyin for the name. Anything
            // other than A–Z, including an empty result, becomes "#".
            String sortStr = pinyinHelper.toPinyin(datas.get(i).getAppName());
            String sortString;
            if (TextUtils.isEmpty(sortStr)) {
                sortString = "";
            }
            else {
                sortString = sortStr.substring(0, 1).toUpperCase();
            }
            if (sortString.matches("[A-Z]")) {
                model.setSortLetter((sortString.toUpperCase()));
            }
            else {
                model.setSortLetter("#");
            }
        }

    }


    /**
     * 去除系统app和本身
     */
    private void removeSelfAndSystemApps(ArrayList<AppInfo> apps) {

        if (apps != null) {
            // The loop walks backwards so that a removal does not shift the entries still to be
            // visited.
            for (int i = apps.size() - 1; i >= 0; i--) {
                AppInfo appInfo = apps.get(i);
                // 去除系统app
                // 去除本身
                boolean isSystem = appInfo.isSystemApp();
                boolean isSelfApp = appInfo.getPackageName()
                        .equals(this.getApplicationContext().getPackageName());
                if (isSystem || isSelfApp) {
                    apps.remove(appInfo);
                }
            }
        }

    }



    private void onAppListLoaded(Message msg) {
        // The adapter is null until initData runs, so a message that arrives earlier is ignored.
        if (msg == null || adapter == null) {
            return;
        }

        if (msg.obj == null) {
            return;
        }

        loadAppList(msg);
        removeSelfAndSystemApps(allApps);

        // Fresh lists are built on each load, so a repeated 20101 replaces the earlier split
        // rather than adding to it.
        whiteListApps = new ArrayList<>();
        nonWhiteListApps = new ArrayList<>();
        for (int i = 0; i < allApps.size(); i++) {
            AppInfo info = allApps.get(i);
            if (info.isIgnored()) {
                whiteListApps.add(info);
            } else {
                nonWhiteListApps.add(info);
            }
        }

        if (DebugHelper.isDebug()) {
            Log.i(TAG, "白名单数目" + whiteListApps.size());
            Log.i(TAG, "非白名单数目" + nonWhiteListApps.size());
        }

        // Letters are set before sorting and before updateSideBar, which reads them through the
        // indexer.
        assignSectionLetters(nonWhiteListApps);
        Collections.sort(nonWhiteListApps, comparator);
        adapter.setData(nonWhiteListApps);


        if (nonWhiteListApps.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        updateSideBar();
    }

    private void updateSideBar() {
        AppSectionIndexer sectionIndexer = new AppSectionIndexer(nonWhiteListApps);
        List<String> appInitials = new ArrayList<>();

        // A position is added only when it is the first with its letter, so each letter appears
        // once, in list order. Letters A, A, B and # give the sidebar A, B, #.
        for (int i = 0; i < nonWhiteListApps.size(); i++) {
            AppInfo appInfo = nonWhiteListApps.get(i);
            int section = sectionIndexer.getSectionForPosition(i);
            int firstItem = sectionIndexer.getPositionForSection(section);
            if (i == firstItem) {
                appInitials.add(appInfo.getSortLetter());
            }
        }
        String[] appInitialArray = new String[appInitials.size()];
        appInitials.toArray(appInitialArray);
        sideBar.setLetters(appInitialArray);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_list;
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_to_task_ignore_list:
                addSelectedToWhiteList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        // addButton is found in initView, so initView must run before this method. initData
        // likewise needs appListView from initView.
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        pinyinHelper = PinyinHelper.getInstance();
        comparator = new AppSortComparator();
    }

    @Override
    protected void initView() {
        appManager = AppManager.getInstance(this);
        appManager.registerHandler(handler);
        appManager.refreshAll();

        appListView = (ListView) findViewById(R.id.app_list);
        addButton = (TextView) findViewById(R.id.add_to_task_ignore_list);
        loadingView = findViewById(R.id.task_ignore_list_commom_loading);
        emptyView = findViewById(R.id.none_task_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setDialogView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's character code is looked up through the adapter. A result
                // of -1 means no app has that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    appListView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
        // Queued messages are cleared and the handler is unregistered, so no late 20101 reaches a
        // destroyed activity. The handler is nulled only after both steps.
        handler.removeCallbacksAndMessages(null);
        appManager.unregisterHandler(handler);
        handler = null;
    }

    /**
     * 更新添加按钮的数目
     * @param apps 被选中的白名单app
     */
    public void updateAddButton(List<AppInfo> apps) {

        // With no apps selected, the button shows its default label and colour and the selection
        // is reset. Otherwise the label shows the selected count, for example "好的(3)".
        if (apps == null || apps.isEmpty()) {
            addButton.setText(getResources().getString(R.string.add_to_task_ignore_list_button));
            addButton.setTextColor(getResources().getColor(R.color.blank_task_ignore_list_actionbar_nodata_text_color));
            adapter.resetSelection();
        } else {
            addButton.setText("好的(" + apps.size()+ ")");
            addButton.setTextColor(getResources().getColor(R.color.blank_task_ignore_list_actionbar_select_text_color));
        }

        // The list is refreshed in both cases so that item state matches the button.
        adapter.notifyDataSetChanged();

    }
}
