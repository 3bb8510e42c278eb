/*
 * Runs a phone-boost screen. onCreate builds BoostView, sometimes shows a usage-permission dialog
 * first, and then initPage wires the views, registers a main-looper handler with BoostManager2 and
 * starts a scan. Scan progress arrives as numbered messages in BoostMessageHandler, which switches
 * between the scanning, result and empty views and passes item lists to applyScanResult, which
 * sorts them and recomputes totals through updateTotalSize. The clean button, the clean dialog and
 * the per-item dialog all act through BoostManager2, AppManager or CleanerMainService.
 * BoostManager's state value, set to 1 or -1 here, decides whether a later 30201 message closes
 * the page.
 */
package com.lorvaria.cleaner.boost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.AppContext;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.accessibility.AccessibilityGlobalHandler;
import com.lorvaria.cleaner.anim.AnimHelper;
import com.lorvaria.cleaner.appmanager.AppManager;
import com.lorvaria.cleaner.base.activity.BaseDialogActivity;
import com.lorvaria.cleaner.boost.view.BoostListAdapter2;
import com.lorvaria.cleaner.boost.view.BoostView;
import com.lorvaria.cleaner.dialog.DialogHelper;
import com.lorvaria.cleaner.dialog.RequestUsagePermissionDialog;
import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.setting.activity.BlankTaskIgnoreActivity;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.lorvaria.cleaner.view.CommonCleanButton;
import com.lorvaria.cleaner.view.StickyLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import unnamed.AccessibilityHelper;
import unnamed.AppPreferences;
import unnamed.BoostAppInfo;
import unnamed.BoostNavigator;
import unnamed.BoostProcessInfo;
import unnamed.BoostQuota;
import unnamed.BoostPrefs;
import unnamed.BoostReporter;
import unnamed.CleanDialog;
import unnamed.DebugHelper;
import unnamed.SizeComparator;
import unnamed.StatusBarHelper;
import unnamed.SizeFormatter;
import unnamed.TransitionCompat;
import unnamed.TransitionHelper;

/**
 * 加速
 */
public class BoostActivity extends BaseDialogActivity {

    /**
     * Action tested in onNewIntent, whose int extra "key_index" gives the adapter position to
     * drop. The force-stop path in showItemDialog sends CleanerMainService an extra under the same
     * key.
     */
    public static final String ACTION_DELETE_ONE = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_DELETE_ONE";
    private final boolean isSupported = DebugHelper.isSupported(); // 是否支持

    private BoostView boostView;            // 加速界面
    /**
     * Created in initPage, so it is null before then and both readers guard against that. Below
     * Android M without accessibility, a count below 2 makes a clean tap show the dialog; from 2
     * upward the tip view is shown instead.
     */
    private BoostQuota promptCounter;    // 提示计数器
    /**
     * Orders every scan result list before it reaches the adapter. It is created in initPage,
     * before the handler is registered.
     */
    private SizeComparator sizeComparator;
    /**
     * Created in setupViews and holds the displayed BoostAppInfo list. Each item's checked state
     * is stored on the BoostAppInfo itself through setSelected, and getSelectedItems reads it from
     * there.
     */
    private BoostListAdapter2 listAdapter;
    private final String TAG = "BoostActivity";
    /**
     * Runs on the main looper so scan callbacks can touch views directly. It is only registered
     * with BoostManager2 inside initPage, and unregistered in onDestroy.
     */
    private BoostMessageHandler messageHandler = new BoostMessageHandler(Looper.getMainLooper());
    /**
     * The activity itself, kept so the handler can start the completion animation with an activity
     * context rather than the application context used elsewhere.
     */
    private Context activityContext;
    private Integer selectedIndex;
    /**
     * Set true only by the final scan message 30102 and reset by 30100. onCleanClicked ignores
     * taps while it is false, so intermediate 30101 results cannot be cleaned.
     */
    private boolean dataLoaded = false;
    /**
     * Makes reportPageShown run at most once, even though both the transition-end listener and the
     * 500 ms fallback may call it.
     */
    private boolean statsReported = false;
    /**
     * Written by onCleanClicked and used only to pick report code 3 (true) or 2 (false) for
     * BoostReporter.
     */
    private boolean accessibilityEnabled;
    /**
     * handle manager messages
     */
    private class BoostMessageHandler extends Handler {
        public BoostMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after the activity reports itself destroyed, so no
            // finished or torn-down screen is updated.
            if (destroyed) {
                return;
            }
            if (boostView == null) {
                return;
            }
            switch (msg.what) {
                // Closes the page only while BoostManager state is 1, the value set in onResume
                // and onCleanClicked. After a manual removal sets it to -1, this message leaves
                // the page open.
                case 30201: {
                    if (BoostManager.getInstance(getApplicationContext()).getState() == 1) {
                        finish();
                    }
                    break;
                }
                // Start of a scan. It clears the previous result view and dataLoaded, and hides
                // the clean button so nothing can be tapped mid-scan.
                case 30100: {
                    // 清除扫描结果数据
                    boostView.showResultView();
                    boostView.hideResultView();
                    dataLoaded = false;

                    boostView.showScanning();
                    boostView.getCleanButton().setVisibility(View.GONE);
                    break;
                }
                // Intermediate result. The list and header refresh, but the clean button stays
                // hidden and dataLoaded stays false.
                case 30101: {
                    boostView.hideScanning();
                    applyScanResult(msg);
                    if (hasSelection()) {
                        boostView.showResultView();
                    } else {
                        boostView.showEmptyView();
                    }
                    break;
                }
                // Final result. The outcome is recorded in BoostManager2, the clean button and the
                // tip state are restored, and dataLoaded becomes true.
                case 30102: {
                    BoostManager2.getInstance(getApplicationContext()).recordResult();
                    applyScanResult(msg);
                    boostView.showScanComplete();
                    boostView.hideScanning();
                    boostView.getCleanButton().setVisibility(View.VISIBLE);
                    updateBoostTipVisibility();

                    if (hasSelection()) {
                        boostView.showResultView();
                    } else {
                        // 如果没有扫描结果，直接链接到清理完成页面
                        AnimHelper.startAnim(activityContext, new ArrayList<>(), -1L, false);
                        // With no items the user is sent straight to the completion animation with
                        // an empty list and -1, and this page closes.
                        finish();
                    }

                    dataLoaded = true;
                    break;
                }
                // Closes the page regardless of BoostManager state.
                case 30505: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 加载扫描结果
     */
    private void applyScanResult(Message message) {
        if (message == null) {
            return;
        }
        if (listAdapter == null) {
            return;
        }

        // The list object from the message is sorted in place below and then handed to the
        // adapter.
        ArrayList<BoostAppInfo> items = null;
        if (message.obj != null) {
            items = (ArrayList<BoostAppInfo>) message.obj;
        }
        Collections.sort(items, sizeComparator);
        // Passing true also recolours the logo, progress bar and size text by total size. The
        // returned count is the number of items in the list.
        int runningAppCount = updateTotalSize(items, true);
        listAdapter.setRunningAppCount(runningAppCount);
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 是否有选择的项目
     */
    private boolean hasSelection() {
        if (listAdapter != null) {
            // Delegates to the adapter's hasItems. onCleanClicked and the clean dialog still check
            // getSelectedItems separately, so this test alone does not mean anything is checked.
            return listAdapter.hasItems();
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        CommonActionBar actionBar = boostView.getActionBar();
        actionBar.setTitle(getString(R.string.boost_title));
        actionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
        actionBar.setRightIconVisible(true);
        actionBar.setRightIcon(R.drawable.phone_boost_ignore_icon);
        actionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onIgnoreClicked(v);
            }
        });
        // Placeholder shown until the first scan result replaces it through updateTotalSize.
        boostView.getCountText().setText("0");    // 扫描大小
        boostView.getUnitText().setText("B");    // 扫描单位
        boostView.getProgressBar().setColor(getResources().getColor(
                R.color.common_level_one_color));    // 进度条
        StickyLayout stickLayout = boostView.getStickyLayout();
        // The sticky layout may take the touch only while the list's first item is fully in view,
        // as isListAtTop decides.
        stickLayout.setInterceptListener(ev -> isListAtTop(ev));
        final int stickyHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.boost_sticky_layout_header_height);
        // Scroll offsets are turned into a fraction of the header height; see
        // updateStickyProgress.
        stickLayout.setScrollListener(scroll -> updateStickyProgress(stickyHeaderHeight, scroll));
        listAdapter = new BoostListAdapter2(getApplicationContext());
        // Both item callbacks receive the row view; the BoostAppInfo is read back from the view's
        // tag.
        listAdapter.setOnItemClickListener((v, position) -> onItemClick(v, position));
        listAdapter.setCheckChangeListener((v, isChecked) -> onItemCheckedChanged(v, isChecked));

        listAdapter.setHeaderClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onSettingsClicked(v);
            }
        });
        boostView.getListView().setAdapter(listAdapter);
        boostView.getListView().setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        boostView.getListView().setItemAnimator(new SlideInLeftAnimator());
        // The same label is written again on every updateTotalSize call.
        boostView.getCleanButton().setButtonText("一键加速");
        boostView.getCleanButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCleanClicked(v);
            }
        });
        // Stays visible until a scan message switches to the scanning, result or empty view.
        boostView.showEmptyView();

        // 加速开启提示
        boostView.getTipView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showCleanDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 更新开启加速提示的可见性
     */
    private void updateBoostTipVisibility() {
        // Called after the final scan result and when the clean dialog is dismissed; promptCounter
        // is null until initPage has run.
        if (boostView == null || promptCounter == null) {
            return;
        }
        View tipView = boostView.getTipView();
        // Accessibility on hides the tip. Otherwise it is shown once the counter reaches 2, and
        // below that its visibility is left unchanged.
        if (AccessibilityHelper.isAccessibilityEnabled(getApplicationContext())) {
            tipView.setVisibility(View.GONE);
        } else if (promptCounter.getCount() >= 2) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onIgnoreClicked(View v) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), BlankTaskIgnoreActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 是否在最顶部事件拦截
     */
    private boolean isListAtTop(MotionEvent ev) {
        if (boostView != null) {
            RecyclerView listView = boostView.getListView();
            // The layout position of the first attached child is 0 only when the adapter's first
            // row is laid out. A top at or below 0 then means it is not scrolled partly off the
            // top.
            int index = listView.getChildLayoutPosition(listView.getChildAt(0));
            if (index == 0) {
                View firstView = listView.getChildAt(0);
                if (firstView != null && firstView.getTop() >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ScrollView滑动监听，进行StickyLayout中信息的更新
     */
    private void updateStickyProgress(int headerHeight, int scroll) {
        if (boostView != null) {
            // The ratio is passed straight to BoostView. For example, a 200 px header scrolled by
            // 50 px gives 0.25.
            boostView.setScrollProgress((float) scroll / headerHeight);
        }
    }

    private void onItemClick(View v, int position) {
        Object tag = v.getTag();
        // Only rows tagged with a BoostAppInfo open a dialog; clicks on views with any other tag
        // are ignored.
        if (tag != null && tag instanceof BoostAppInfo) {
            BoostAppInfo info = (BoostAppInfo) tag;
            showItemDialog(info);
        }
    }

    @SensorsDataInstrumented
    private void onItemCheckedChanged(CompoundButton v, boolean isChecked) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof BoostAppInfo) {
            BoostAppInfo info = (BoostAppInfo) tag;
            // The new checked state goes onto the item, then totals are recomputed with false, so
            // the header colour and size text stay as they were and only the running count and
            // button label refresh.
            info.setSelected(isChecked);
            int runningAppCount = updateTotalSize(listAdapter.getItems(), false);
            listAdapter.setRunningAppCount(runningAppCount);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSettingsClicked(View view) {
        BoostNavigator.handleHeaderClick(getApplicationContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCleanClicked(View v) {
        // Taps before the final scan result, or before initPage has created the counter, are only
        // tracked.
        if (listAdapter == null || !dataLoaded || promptCounter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Context context = getApplicationContext();
        boolean hasSelection = hasSelection();
        // Two different toasts: one when the list has no items at all, another when items exist
        // but none is checked.
        if (!hasSelection) {
            Toast.makeText(context, R.string.boost_good_condition_tips, Toast.LENGTH_SHORT).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ArrayList<BoostAppInfo> selected = listAdapter.getSelectedItems();
        if (selected == null || selected.isEmpty()) {
            Toast.makeText(context, R.string.boost_no_select_item_tips, Toast.LENGTH_SHORT).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BoostManager boostManager = BoostManager.getInstance(getApplicationContext());
        // State 1 is set before cleaning, matching the check on message 30201, so a later 30201
        // closes the page.
        boostManager.setState(1);
        boolean accessibilityOn = AccessibilityHelper.isAccessibilityEnabled(context);
        boolean shouldClean = true;
        //高于Android M,当前一键加速直接清除后台
        if (!accessibilityOn && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Only below Android M with accessibility off. The first two taps (count 0, then 1)
            // raise the counter and show the clean dialog instead of cleaning. From count 2 on it
            // cleans directly and shows the tip. On M and above, or with accessibility on, it
            // always cleans and reports code 3.
            accessibilityEnabled = false;
            // 计数器加一次
            int count = promptCounter.getCount();
            if (count < 2) {
                // 如果计数器小于2，显示清理对话框
                promptCounter.setCount(count + 1);
                showCleanDialog();
                shouldClean = false;
            } else {
                boostView.getTipView().setVisibility(View.VISIBLE);
            }
        } else {
            accessibilityEnabled = true;
        }
        if (shouldClean) {
            // Cleaning is handed to BoostManager2. The use counter and the last boost count and
            // time are stored only when it actually cleans.
            BoostManager2.getInstance(context).cleanItems(selected);
            BoostReporter.report(context, accessibilityEnabled ? 3 : 2);
            AppPreferences.increaseUseBoostTimes();
            // 更新BoostStats
            BoostPrefs.setLastBoostCount(selected.size());
            BoostPrefs.setLastBoostTime(System.currentTimeMillis());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新清理大小
     */
    private int updateTotalSize(ArrayList<BoostAppInfo> items, boolean withColorUpdate) {
        // runningAppCount ends equal to the list size; it counts every item, checked or not.
        int runningAppCount = 0;
        long selectedProcessSize = 0; // 选中清理的进程大小
        long totalProcessSize = 0;    // 总共的进程大小
        for (BoostAppInfo appProcess : items) {
            totalProcessSize += appProcess.getSize();
            runningAppCount++;
            // 选中进程
            if (appProcess.isSelected()) {
                selectedProcessSize += appProcess.getSize();
            }
        }

        String[] totalParts = null;
        // A zero total is shown as 0 B without the formatter. Otherwise the formatter's result
        // supplies the number at index 0 and the unit at index 1.
        if (totalProcessSize == 0) {
            totalParts = new String[]{String.valueOf(0), "B"};
        } else {
            totalParts = SizeFormatter.formatSize(totalProcessSize, 1);
        }
        String selectedString = null;
        if (selectedProcessSize == 0) {
            selectedString = String.valueOf(0);
        } else {
            selectedString = SizeFormatter.formatSize(selectedProcessSize, 1)[0];
        }

        if (withColorUpdate) {
            int color = 0;
            Resources res = getResources();
            color = res.getColor(R.color.common_level_one_color);
            // Level by total bytes: up to 100 MiB is level 1, up to 300 MiB is level 2, and above
            // that is level 3. For example, 150 MiB (157,286,400 bytes) exceeds 104,857,600 but
            // not 314,572,800, so it gets level 2 and the level-two colour.
            if (totalProcessSize <= 100 * 1024 * 1024) {
                // 根据总大小来设置图片的样式
                boostView.getLogoView().setImageResource(R.drawable.boost_free_logo_level1);
                boostView.getCleanButton().setLevel(1);
            } else if (totalProcessSize <= 300 * 1024 * 1024) {
                color = res.getColor(R.color.common_level_two_color);
                boostView.getLogoView().setImageResource(R.drawable.boost_free_logo_level2);
                boostView.getCleanButton().setLevel(2);
            } else {
                color = res.getColor(R.color.common_level_three_color);
                boostView.getLogoView().setImageResource(R.drawable.boost_free_logo_level3);
                boostView.getCleanButton().setLevel(3);
            }
            boostView.getProgressBar().setColor(color);
            boostView.getCountText().setTextColor(color);
            boostView.getCountText().setText(totalParts[0]);
            boostView.getUnitText().setTextColor(color);
            boostView.getUnitText().setText(totalParts[1]);
        }

        // Runs whether or not colours were updated, so the label is reset after every checkbox
        // change as well.
        boostView.getCleanButton().setButtonText("一键加速");
        return runningAppCount;
    }

    /**
     * 显示进程提示对话框
     */
    private void showItemDialog(BoostAppInfo info) {
        if (boostView == null) {
            return;
        }
        if (info == null) {
            return;
        }
        final Context context = getApplicationContext();
        final BoostManager2 boostManager = BoostManager2.getInstance(context);
        // Four listeners are passed in order. Judged by their bodies, they force-stop the app,
        // ignore its package, just close, and remove the item from the list.
        boostView.showItemDialog(info, this, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boostView.dismissItemDialog();
                // After the force stop, the item's process ids and its current list index are sent
                // to CleanerMainService. indexOf gives -1 if the item is no longer listed.
                BoostNavigator.handleForceStop(context, info.getPackageName());
                ArrayList<Integer> pids = new ArrayList<>();
                for (BoostProcessInfo ps : info.getProcesses()) {
                    pids.add(ps.getPid());
                }
                // Any exception while building the intent or starting the service is caught and
                // dropped, so click tracking below still runs.
                try {
                    Intent intent = new Intent(context, CleanerMainService.class);
                    intent.setAction("com.lorvaria.cleaner.main.CleanerMainService.ACTION_BEGIN_LISTEN_FORCE");
                    intent.putExtra("key_pids", pids);
                    intent.putExtra("key_index", listAdapter.getItems().indexOf(info));
                    startService(intent);
                } catch (Exception e) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {    // popupdialog-to-ignore

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 隐藏弹框
                boostView.dismissItemDialog();
                final AppManager appManager = AppManager.getInstance(context);
                // The package is recorded as ignored in AppManager, but the row stays in the
                // current list.
                appManager.ignorePackage(info.getPackageName());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 隐藏弹框
                boostView.dismissItemDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 隐藏弹框
                boostView.dismissItemDialog();
                // State -1 keeps a later 30201 message from closing the page. The item is then
                // dropped from BoostManager2 and the adapter, and the totals and colours are
                // recomputed from what remains.
                BoostManager.getInstance(getApplicationContext()).setState(-1);
                ArrayList<BoostAppInfo> removed = new ArrayList<BoostAppInfo>();
                removed.add(info);
                boostManager.removeItems(removed, false);
                listAdapter.removeItem(info);
                // 更新大小
                int runningAppCount = updateTotalSize(listAdapter.getItems(), true);
                listAdapter.setRunningAppCount(runningAppCount);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示清理弹框
     */
    private void showCleanDialog() {
        if (boostView == null) {
            return;
        }
        final Context context = getApplicationContext();
        final BoostManager2 manager = BoostManager2.getInstance(context);
        // The first listener only closes the dialog; the second confirms.
        boostView.showCleanDialog(this, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 取消操作
                boostView.dismissCleanDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CleanDialog dialog = boostView.getCleanDialog();
                if (dialog == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // With the checkbox ticked and accessibility still off, it prepares
                // AccessibilityGlobalHandler and opens the system accessibility settings instead
                // of cleaning. Otherwise it cleans the checked items and reports code 2. An empty
                // selection returns early and leaves the dialog open.
                if (dialog.getCheckBox().isChecked()
                        && !AccessibilityHelper.isAccessibilityEnabled(context)) {
                    AccessibilityGlobalHandler.getInstance(context)
                            .prepare();
                    // 开启无障碍模式
                    AccessibilityHelper.openAccessibilitySettings(context);
                } else {
                    ArrayList<BoostAppInfo> selected = listAdapter
                            .getSelectedItems();

                    if (selected == null || selected.isEmpty()) {
                        Toast.makeText(context, R.string.boost_no_select_item_tips,
                                Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    BoostReporter.report(getApplicationContext(), 2);

                    // 清理
                    manager.cleanItems(selected);

                    AppPreferences.increaseUseBoostTimes();

                    BoostPrefs.setLastBoostCount(selected.size());
                    BoostPrefs.setLastBoostTime(System.currentTimeMillis());
                }
                // 关闭弹框
                boostView.dismissCleanDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Read again after showCleanDialog, so every dismissal, whether cancel or confirm,
        // re-evaluates the tip visibility.
        boostView.getCleanDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 更新提示可见性
                updateBoostTipVisibility();
            }
        });
    }

    /**
     * 动画之后
     */
    private void runAfterTransition(View content) {
        // Becomes true only when a shared-element enter transition exists, on Lollipop and above,
        // so reporting waits for it to finish.
        boolean await = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionHelper.setupSharedElementEnter(this, content);
            Transition transition = getWindow()
                    .getSharedElementEnterTransition();
            if (transition != null) {
                // 存在动画
                await = true;
                transition.addListener(new TransitionCompat.Listener() {

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // The listener removes itself so a later run of the same transition cannot
                        // report again.
                        transition.removeListener(this);
                        // 此时才是完全显示页面的时刻
                        reportPageShown();
                    }
                });
            }
        }
        // Without a transition, reporting happens at once. With one, a second attempt is posted
        // 500 ms later on the main-looper handler, and statsReported stops it from reporting
        // twice.
        if (!await) {
            reportPageShown();
        } else if (messageHandler != null) {
            // 容错处理，过渡动画的回调有可能未能够正常执行
            // 500ms后再执行一次
            messageHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reportPageShown();
                }
            }, 500);
        }
    }

    /**
     * 页面显示上报
     */
    private void reportPageShown() {
        // statsReported makes this run at most once per activity, and nothing is reported after
        // destruction.
        if (statsReported) {
            return;
        }
        if (destroyed) {
            return;
        }
        statsReported = true;
        BoostManager2.getInstance(getApplicationContext()).markReported();
    }

    /**
     * 页面初始化
     */
    private void initPage(View content) {
        // Runs first because listAdapter and the BoostView widgets it sets up are used by every
        // scan message once the handler is registered below.
        setupViews();
        // 初始化计数器
        promptCounter = new BoostQuota(getApplicationContext());
        sizeComparator = new SizeComparator();
        // The handler is registered only after sizeComparator exists, so applyScanResult never
        // sorts with an unset comparator. The scan starts once it is registered.
        BoostManager2.getInstance(getApplicationContext())
                .registerHandler(messageHandler);
        BoostManager2.getInstance(getApplicationContext()).startScan();

        // 动画切换之后的处理
        runAfterTransition(content);

        // 重置辅助功能丢失标志
        AppPreferences.setAccessibilityLost(AppContext.getContext(), false);
    }

    /**
     * 显示温度
     */
    private void showCpuTemperature(Message msg) {
        if (boostView == null) {
            return;
        }
        double temperature = 0.0;
        if (msg != null && msg.obj != null) {
            temperature = (Double) msg.obj;
        }
        String template = getString(R.string.boost_cpu_temp_celsius_format);
        BigDecimal celsius = new BigDecimal(temperature);
        listAdapter.setCpuStatus(temperature,
                String.format(template,
                        celsius.setScale(1, RoundingMode.HALF_UP).toString()));
    }

    /**
     * 更新清理按钮
     */
    private void updateCleanButton() {
        if (boostView == null) {
            return;
        }
        if (listAdapter == null) {
            return;
        }
        CommonCleanButton btn = boostView.getCleanButton();
        long totalSize = 0;
        int selectCount = 0;
        ArrayList<BoostAppInfo> selected = listAdapter.getSelectedItems();
        if (selected != null && !selected.isEmpty()) {
            selectCount = selected.size();
            for (BoostAppInfo info : selected) {
                totalSize += info.getSize();
            }
        }
        listAdapter.setRunningAppCount(selectCount);
        String sizeText = "0B";
        if (totalSize == 0) {
            sizeText = "0B";
        } else {
            sizeText = SizeFormatter.formatSize(totalSize);
        }
        btn.setButtonText(String.format(
                getString(R.string.boost_button_text_format), sizeText));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 创建加速View
        boostView = new BoostView();
        // BoostView inflates the layout and keeps references to its widgets for the getters used
        // throughout.
        final View view = boostView.createView(LayoutInflater.from(this), R.layout.activity_boost);
        setContentView(view);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        activityContext = this;

        // The permission dialog appears when the stored use count is nonzero and even, for example
        // 2 or 4, but not 0, 1 or 3. Each of its three callbacks calls initPage, so the scan
        // starts only after the dialog closes, whatever the choice.
        int useBoostTimes = AppPreferences.getUseBoostTimes();
        if (useBoostTimes != 0 && useBoostTimes % 2 == 0) {
            DialogHelper.showUsagePermissionDialog(getSupportFragmentManager(), new RequestUsagePermissionDialog.Callback() {
                @Override
                public void onGrant() {
                    initPage(view);
                }

                @Override
                public void onRefuse() {
                    initPage(view);
                }

                @Override
                public void onClose() {
                    initPage(view);
                }
            });
        } else {
            initPage(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops BoostManager2 from posting further scan messages to this activity's handler.
        BoostManager2.getInstance(getApplicationContext()).unregisterHandler(messageHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press (no repeat) is considered. With the float ball off and
        // DialogHelper.shouldFinishOnBack true, the dialog counter and time are stored and the
        // page finishes. super.onKeyDown runs in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!AppPreferences.isOpenFloatBall(getApplicationContext())) {
                if (DialogHelper.shouldFinishOnBack()) {
                    int count = AppPreferences.getOpenFloatballDialogCount(getApplicationContext());
                    AppPreferences.setOpenFloatballDialogCount(getApplicationContext(), count + 1);
                    AppPreferences.setOpenFloatballDialogTime(getApplicationContext(), System.currentTimeMillis());
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && BoostActivity.ACTION_DELETE_ONE.equals(intent.getAction())) {
            // -1 is the default for a missing extra and is skipped. Otherwise that position is
            // removed and the totals and colours are recomputed.
            if (intent.getIntExtra("key_index", -1) != -1) {
                if (listAdapter != null) {
                    listAdapter.removeAt(intent.getIntExtra("key_index", -1));

                    // 更新大小
                    int runningAppCount = updateTotalSize(listAdapter.getItems(), true);
                    listAdapter.setRunningAppCount(runningAppCount);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets state 1 each time the page comes to the front, so a 30201 message finishes it
        // unless a manual removal has set -1 since.
        BoostManager.getInstance(getApplicationContext()).setState(1);

        if (boostView != null) {
            final View tipView = boostView.getTipView();
            // Hides the tip if accessibility was turned on while the page was in the background.
            // Turning it off does not bring the tip back here.
            if (AccessibilityHelper.isAccessibilityEnabled(getApplicationContext())) {
                tipView.setVisibility(View.GONE);
            }
        }
    }
}
