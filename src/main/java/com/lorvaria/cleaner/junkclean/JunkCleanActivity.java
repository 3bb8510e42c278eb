/*
 * Runs the junk scan screen. It builds one list group per loaded junk type, starts a scan through
 * CleanManager with its own Handler, and fills the grouped list as scan messages arrive. Group
 * items live in groupItemMap, keyed by the type's info, and their sub-items live in secondItemMap,
 * keyed by the group item. The same maps are handed to the adapter, so the handler changes them
 * and then asks the adapter to refresh. Until the finishing message sets scanFinished, touches
 * outside the bottom button are swallowed and the button stops the scan; after that, the button
 * starts cleaning and routes to a result screen. releaseResources runs once, from finish,
 * onBackPressed or onDestroy, and tears down the handler, the adapter and the maps.
 */
package com.lorvaria.cleaner.junkclean;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.anim.AnimHelper;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.bean.AppCacheInfo;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo;
import com.lorvaria.cleaner.junkclean.view.NewJunkSizeView2;
import com.lorvaria.cleaner.recommend.RecommendManager;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.lorvaria.cleaner.view.HeaderExpandableListView;
import com.lorvaria.cleaner.view.StickyLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppCacheQuery;
import unnamed.AppPreferences;
import unnamed.CleanManager;
import unnamed.FunctionUsageRecorder;
import unnamed.StatusBarHelper;
import unnamed.TransitionHelper;
import unnamed.TransitionCompat;

import util.EventStatistics;
import util.JunkCleanRouter;

@Route(path = "/cleanPage/JunkCleanActivity")
public class JunkCleanActivity extends BaseActivity implements StickyLayout.OnGiveUpTouchEventListener {

    /**
     * When true, cleaning opens the excellent-charge result instead of the default junk-clean
     * result; this flag is checked before isAllChargeJump.
     */
    @Autowired
    boolean isExcellentChargeJump;
    /**
     * The second choice of result route, used only when isExcellentChargeJump is false.
     */
    @Autowired
    boolean isAllChargeJump;

    private ViewGroup contentView;

    private ImageView backButton;
    private TextView titleView;
    private CommonActionBar actionBar;
    private HeaderExpandableListView folderList;
    private View headerView;
    private NewJunkSizeView2 sizeInfoView;
    private TextView bottomButton;
    private TextView scanFileText;
    private Handler handler;

    private JunkCleanTypeListAdapter adapter;

    /**
     * Holds one info per junk type, in the order loaded in initData; indexOfType's result is used
     * as the group position for expandGroup, so this order is taken to match the adapter's groups.
     */
    private List<JunkCleanInfo> infoList;

    /**
     * Maps each type info to the items found for it; a value stays null until that type reports,
     * and clearAllData sets the whole map to null, which the handler checks before use.
     */
    private HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> groupItemMap;
    /**
     * Maps a group item to its sub-items, for example the entries under a system cache item.
     */
    private HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> secondItemMap;

    private int sizeInfoHeight;
    private int headHeight;
    /**
     * Volatile because the random text thread reads it while the main thread sets it; true ends
     * that thread's loop and lifts the touch block in dispatchTouchEvent.
     */
    private volatile boolean scanFinished;

    private String unusedText;

    private long resumeTime;

    private Integer extraValue;

    /**
     * Message code for the scanning label text, handled by the same handler as the scan results.
     */
    private final int updateMessageCode = 100086;

    /**
     * Guards releaseResources so its teardown runs once, even though finish, onBackPressed and
     * onDestroy all call it.
     */
    private boolean cleanedUp = false;

    /**
     * Static, so it outlives this activity: it holds package names whose detail page was opened,
     * and onResume queries them again and then clears the list.
     */
    private static List<String> pendingPackages = new ArrayList<>();

    /**
     * Sums the file sizes of the group items of every type and skips null lists; for example,
     * cache items of 10 and 20 plus one big file of 5 give 35. Sub-items in secondItemMap are not
     * added, and a null map gives 0.
     */
    private long getTotalFileSize() {
        long ret = 0;
        if (groupItemMap != null) {
            for (ArrayList<JunkCleanInfo> list : groupItemMap.values()) {
                if (list != null && list.size() > 0) {
                    for (JunkCleanInfo info : list) {
                        ret += info.getFileSize();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Empties each type's lists, then drops both maps, so the handler and the cache callback
     * return early afterwards; both maps must be non-null, as releaseResources checks before
     * calling.
     */
    private void clearAllData() {
        for (JunkCleanInfo info : infoList) {
            clearTypeData(info.getType());
        }
        groupItemMap = null;
        secondItemMap.clear();
        secondItemMap = null;
    }

    /**
     * Clears a type's group list and each of its items' sub-item lists in place, keeping the map
     * keys and the list objects.
     */
    private void clearTypeData(IJunkType type) {
        JunkCleanInfo info = findInfoByType(type);
        ArrayList<JunkCleanInfo> list = groupItemMap.get(info);
        if (list != null) {
            for (JunkCleanInfo child : list) {
                ArrayList<JunkCleanInfo> secondItemList = secondItemMap.get(child);
                if (secondItemList != null && secondItemList.size() > 0) {
                    secondItemList.clear();
                }
            }
            list.clear();
        }
    }

    /**
     * Linear search comparing types by identity; returns -1 when the type was not loaded, and
     * callers check for that before expanding a group.
     */
    private int indexOfType(IJunkType type) {
        int index = -1;
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getType() == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the info for a type, or null when the type is not in infoList.
     */
    private JunkCleanInfo findInfoByType(IJunkType type) {
        JunkCleanInfo ret = null;
        for (JunkCleanInfo info : infoList) {
            if (info.getType() == type) {
                ret = info;
                break;
            }
        }
        return ret;
    }

    /**
     * Feeds random text to the scanning label every 100 ms on a background thread until
     * scanFinished turns true (the scan ends or is stopped, or the screen is released). The shown
     * path is not a real file.
     */
    private void startScanningTextUpdates() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int divisor;
                int len;

                while (!scanFinished) {
                    // divisor is 2, 3 or 4, because Math.random()*3 lies in [0,3) and the cast
                    // truncates.
                    divisor = (int) (Math.random() * 3 + 2);
                    String str = UUID.randomUUID().toString().replaceAll("-", "");
                    // Keeps part of the 32 hex characters using integer division: divisor 2 gives
                    // 16*1 = 16, divisor 3 gives 10*2 = 20, and divisor 4 gives 8*3 = 24.
                    len = str.length() / divisor * (divisor - 1);

                    str = str.substring(0, len);

                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = updateMessageCode;
                        msg.obj = str;

                        // Goes through the handler built on the main thread in onCreate, so the
                        // TextView is changed on the UI thread.
                        handler.sendMessage(msg);
                    }
                    try {
                        // Paces the label at about ten updates a second; an interrupt is only
                        // logged and the loop continues.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Its thread ends once the loop has.
        executor.shutdown();
    }

    /**
     * Hit-tests the event's X and Y against the view's rectangle taken from getLocationOnScreen;
     * points on the edges count as inside.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        if (event.getX() < x
                || event.getX() > (x + v.getWidth())
                || event.getY() < y
                || event.getY() > (y + v.getHeight())) {
            return false;
        }

        return true;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the main thread in onCreate; it applies scan messages to the shared maps and
        // the adapter and also drives the scanning label.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops every message once release has nulled the maps or the adapter, or once
                // destroyed is set, so late results change nothing.
                if (groupItemMap == null || secondItemMap == null || destroyed || adapter == null) {
                    return;
                }
                switch (msg.what) {
                    // One found item for a type: the item is added to that type's group list
                    // unless an equal item is already there, and then its sub-items are attached.
                    case 10004: {
                        Bundle bundle = msg.getData();
                        IJunkType type = (IJunkType) bundle.getSerializable("fileType");
                        JunkCleanInfo itemInfo = (JunkCleanInfo) bundle.getSerializable("result_ItemInfo");

                        JunkCleanInfo typeInfo = findInfoByType(type);
                        ArrayList<JunkCleanInfo> itemList = groupItemMap.get(typeInfo);
                        if (itemList == null) {
                            itemList = new ArrayList<JunkCleanInfo>();
                            groupItemMap.put(typeInfo, itemList);
                        }

                        // 更新组item
                        if (!itemList.contains(itemInfo)) {
                            itemList.add(itemInfo);
                        }

                        // 更新item的child
                        if (type == IJunkType.CACHE && itemInfo.isSystem()) {
                            // A system cache item receives its sub-items one at a time, each one
                            // appended; other items come with a whole list that replaces any
                            // earlier entry.
                            JunkCleanInfo secondItemInfo = (JunkCleanInfo) bundle.getSerializable("result_secondItemInfo");
                            ArrayList<JunkCleanInfo> secondItemList = null;
                            if (secondItemInfo != null) {
                                secondItemList = secondItemMap.get(itemInfo);
                                if (secondItemList == null) {
                                    secondItemList = new ArrayList<JunkCleanInfo>();
                                    secondItemMap.put(itemInfo, secondItemList);
                                }
                                secondItemList.add(secondItemInfo);
                            }
                        } else {
                            ArrayList<JunkCleanInfo> secondItemList = (ArrayList<JunkCleanInfo>) bundle
                                    .getSerializable("result_secondItemInfo");
                            if (secondItemList != null && secondItemList.size() > 0) {
                                // Stores a new list, so later sorting or clearing in this map does
                                // not change the bundle's list object.
                                secondItemMap.put(itemInfo, new ArrayList<JunkCleanInfo>(secondItemList));
                            }
                        }
                        adapter.refreshType(type);
                        adapter.notifyDataSetChanged();

                        // The header size is recomputed from all group lists after each item, so
                        // it grows while the scan runs.
                        sizeInfoView.updateSize(getTotalFileSize());
                        break;
                    }
                    // A type's full result: that type's lists are cleared and replaced by the
                    // delivered list and sub-item map, which are sorted, and then the type is
                    // marked finished.
                    case 10001: {
                        Bundle bundle = msg.getData();
                        IJunkType type = (IJunkType) bundle.getSerializable("fileType");
                        ArrayList<JunkCleanInfo> itemList = (ArrayList<JunkCleanInfo>) bundle
                                .getSerializable("itemList");
                        HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> secondItemList =
                                (HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>) bundle
                                        .getSerializable("secondItemList");

                        clearTypeData(type);

                        JunkCleanInfo typeInfo = findInfoByType(type);
                        // The delivered list itself becomes the group list; it may be null, and
                        // getTotalFileSize skips null lists.
                        groupItemMap.put(typeInfo, itemList);

                        // The group stays checked only if every item is chosen; a null or empty
                        // list leaves it true.
                        boolean isChoosed = true;
                        if (itemList != null) {
                            // Memory items are ordered with non-system items first and each part
                            // by size descending; for example, system 50, user 10 and user 30
                            // become 30, 10, 50.
                            if (type == IJunkType.MEMORY) {
                                // 内存类型排序特殊处理
                                ArrayList<JunkCleanInfo> sysList = new ArrayList<JunkCleanInfo>();
                                ArrayList<JunkCleanInfo> otherList = new ArrayList<JunkCleanInfo>();

                                for (JunkCleanInfo info : itemList) {
                                    if (info.isSystem()) {
                                        sysList.add(info);
                                    } else {
                                        otherList.add(info);
                                    }
                                }

                                sortBySizeDesc(sysList);
                                sortBySizeDesc(otherList);

                                itemList.clear();

                                itemList.addAll(otherList);
                                itemList.addAll(sysList);
                            } else {
                                sortBySizeDesc(itemList);
                            }

                            for (JunkCleanInfo j : itemList) {
                                if (!j.isChoosed()) {
                                    isChoosed = false;
                                    break;
                                }
                            }
                        }

                        if (secondItemList != null) {
                            Collection<ArrayList<JunkCleanInfo>> collection = secondItemList.values();
                            for (ArrayList<JunkCleanInfo> list : collection) {
                                // Lists with one item are left unsorted.
                                if (list != null && list.size() > 1) {
                                    sortBySizeDesc(list);
                                }
                            }

                            // putAll replaces the sub-item lists for these keys and keeps other
                            // types' entries.
                            secondItemMap.putAll(secondItemList);
                        }

                        typeInfo.setIsScanFinish(true);
                        typeInfo.setIsChoosed(isChoosed);

                        adapter.refreshType(type);
                        adapter.notifyDataSetChanged();

                        sizeInfoView.updateSize(getTotalFileSize());
                        break;
                    }
                    // End of the whole scan: sets status 3, switches the button to clean, expands
                    // the cache and big-file groups if they were loaded, shows the sticky header
                    // and stops the label thread.
                    case 10002:

                        // 3表示扫描完成
                        sizeInfoView.setStatus(3);

                        adapter.computeSelectedSize();
                        updateBottomButton(true);

                        /*
                         * 扫描完成以后需要将Adapter修改一下
                         */
                        adapter.setScanFinish(true);

                        int index = indexOfType(IJunkType.CACHE);
                        if (index >= 0) {
                            folderList.getExpandableList().expandGroup(index);
                        }

                        index = indexOfType(IJunkType.BIG_FILE);
                        if (index >= 0) {
                            folderList.getExpandableList().expandGroup(index);
                        }

                        adapter.notifyDataSetChanged();

                        folderList.getHeaderView().setVisibility(View.VISIBLE);

                        // The header listener is attached only now, so the pinned header is drawn
                        // once the results are final.
                        initGroupListener();

                        scanFinished = true;
                        scanFileText.setVisibility(View.GONE);

                        break;
                    // Plays the exit animation, records usage, and closes the screen; the
                    // overridden finish then runs releaseResources.
                    case 10003:
                        AnimHelper.playExitAnim(JunkCleanActivity.this);
                        FunctionUsageRecorder.record(getApplicationContext(), 4);
                        finish();
                        break;
                    // Closes the screen without the exit animation or the usage record.
                    case 30506: {
                        finish();
                        break;
                    }
                    // Shows the random text after a fixed path prefix; this case only sets the
                    // label.
                    case updateMessageCode:
                        scanFileText.setText("扫描中：/storage/emulated/0/.../.../" + msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Binds the pinned group header for whichever group the list reports: it reuses or builds the
     * view holder, then fills in the name, check state, size, load view and arrow.
     */
    private void initGroupListener() {
        folderList.setHeaderListener(new HeaderExpandableListView.HeaderUpdateListener() {

            @Override
            public void onHeaderScrolled(View headerView, int scrollOffset, boolean isExpanded) {
            }

            @Override
            public void onHeaderRefresh(View groupView, int groupPosition) {
                // Skipped after release or while the header is hidden; a negative position means
                // no group.
                if (adapter == null || groupView.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (groupPosition < 0) {
                    return;
                }

                // Any exception while binding is swallowed, and the header keeps its previous
                // content.
                try {
                    JunkCleanInfo groupInfo = (JunkCleanInfo) adapter.getGroup(groupPosition);

                    JunkCleanTypeListAdapter.GroupViewHolder holder = (JunkCleanTypeListAdapter.GroupViewHolder) groupView
                            .getTag();

                    // The holder is built once per header view and stored in its tag, and the
                    // check listener is attached along with it, so later refreshes do not add
                    // another listener.
                    if (holder == null) {
                        holder = adapter.createGroupViewHolder();

                        holder.nameText = (TextView) groupView
                                .findViewById(R.id.junk_clean_group_name);
                        holder.expandIcon = (ImageView) groupView
                                .findViewById(R.id.junk_clean_group_expand);
                        holder.sizeText = (TextView) groupView
                                .findViewById(R.id.junk_clean_group_size);

                        holder.loadView = groupView.findViewById(R.id.junk_clean_group_load);
                        holder.checkIcon = (ImageView) groupView
                                .findViewById(R.id.junk_clean_group_finish);

                        holder.contentView = groupView
                                .findViewById(R.id.junk_clean_group_content);

                        groupView.findViewById(R.id.junk_clean_group_loading).setVisibility(View.GONE);

                        groupView.setTag(holder);

                        // Captured for the click listener, which belongs to this header view's
                        // holder.
                        final TextView sizeText = holder.sizeText;

                        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                // The check icon's tag is set to the current group on every
                                // refresh, so a click acts on whichever group the header shows at
                                // that moment.
                                JunkCleanInfo info = (JunkCleanInfo) view.getTag();
                                // Ignored until the type has finished scanning. A click sets each
                                // item with a size above zero to the opposite of the group's
                                // state; for example, a checked group with items of 0 and 12 bytes
                                // unchecks only the 12-byte one.
                                if (info != null && info.isScanFinish()) {
                                    boolean isChoosed = info.isChoosed();

                                    List<JunkCleanInfo> childList = groupItemMap.get(info);
                                    // When there are no items, the group's own flag is left as it
                                    // is and only its size text is updated.
                                    if (childList != null && childList.size() > 0) {
                                        for (JunkCleanInfo child : childList) {
                                            if (child.getFileSize() > 0) {
                                                child.setIsChoosed(!isChoosed);
                                            }
                                        }

                                        adapter.refreshType(info.getType());
                                        info.setIsChoosed(!isChoosed);
                                        adapter.notifyDataSetChanged();
                                    }

                                    adapter.updateGroupSize(info, sizeText);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }

                    holder.checkIcon.setTag(groupInfo);
                    // 设置内容
                    holder.nameText.setText(groupInfo.getName());

                    int status = adapter.getGroupCheckStatus(groupPosition);
                    holder.checkIcon.setTag(groupInfo);

                    adapter.updateCheckView(holder.checkIcon, status);

                    adapter.updateGroupSize(groupInfo, holder.sizeText);

                    /*
                     * 检查是否有子项
                     */
                    int numChild = adapter.getChildrenCount(groupPosition);
                    /*
                     * 大文件不需要此进度条
                     */
                    if (groupInfo.getType() == IJunkType.BIG_FILE) {
                        holder.loadView.setVisibility(View.GONE);
                    } else {
                        holder.loadView.setVisibility(View.VISIBLE);
                    }
                    /*
                     * 有子项时显示展开箭头
                     */
                    if (numChild > 0) {

                        // The arrow points up or down according to the list's expanded state at
                        // this position.
                        holder.expandIcon.setVisibility(View.VISIBLE);

                        if (folderList.getExpandableList().isGroupExpanded(groupPosition)) {
                            holder.expandIcon
                                    .setBackgroundResource(R.drawable.common_group_up);
                        } else {
                            holder.expandIcon
                                    .setBackgroundResource(R.drawable.common_group_down);
                        }
                    } else {

                        // Without children the arrow keeps its space but is hidden, and the size
                        // text is replaced by the cleaned string.
                        holder.expandIcon.setVisibility(View.INVISIBLE);

                        holder.sizeText.setText(getResources().getString(R.string.junk_clean_file_cleaned));

                        /*
                         * 没有子项时不需要此进度条
                         */
                        holder.loadView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Binds views and wires up clicks; it must run before initData, which sets the adapter on
     * folderList.
     */
    private void initViews() {
        sizeInfoHeight = getResources().getDimensionPixelSize(R.dimen.junk_clean_size_info_height);
        headHeight = getResources().getDimensionPixelSize(R.dimen.junk_clean_head_size);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("一键清理");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        contentView = findViewById(R.id.junk_clean_content_view);

        scanFileText = (TextView) findViewById(R.id.tv_scan_file);

        folderList = (HeaderExpandableListView) findViewById(R.id.junk_clean_folder_list);
        // Inflated without a parent, so its layout params are set by hand below.
        View footerView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.junk_clean_footer_view, null);
        // The footer is full width with a fixed height from resources.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getApplicationContext().getResources().getDimensionPixelSize(R.dimen.junk_clean_list_footer_height)));
        folderList.getExpandableList().addFooterView(footerView);

        sizeInfoView = (NewJunkSizeView2) findViewById(R.id.junk_clean_size_info);

        bottomButton = (TextView) findViewById(R.id.tv_bottom_btn);
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBottomButtonClick(v);
            }
        });

        // Theme color changes in the size view are passed to the adapter, so the rows repaint in
        // the new color.
        sizeInfoView.setOnColorChangeListener(new NewJunkSizeView2.OnColorChangeListener() {

            @Override
            public void onColorChange(int oldColor, int newColor) {
                updateColor(oldColor, newColor);
            }
        });

    }

    /**
     * On API 21 and above the screen leaves through finishAfterTransition, so a shared-element
     * exit can play; below that it finishes at once.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The same record call that a first back key press makes in onKeyDown.
        RecommendManager.getInstance().recordDisplay(7, true);
        if (Build.VERSION.SDK_INT >= 21) {
            prepareExit();
            finishAfterTransition();
        } else {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Before the scan finishes, the button stops the scan; after it finishes, the button cleans,
     * provided at least one type is chosen.
     */
    @SensorsDataInstrumented
    private void onBottomButtonClick(View view) {
        if (scanFinished) {
            // 如果扫描完成
            boolean isHasChoosed = false;

            // Checks only the type-level flags, not single items.
            for (JunkCleanInfo info : infoList) {
                if (info.isChoosed()) {
                    isHasChoosed = true;
                    break;
                }
            }

            if (!isHasChoosed) {
                // 没选中项不会被清理
                Toast.makeText(getApplicationContext(),
                        R.string.junk_clean_file_no_select_item_tips,
                        Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            /*
             * 禁用按钮，防止重复点击
             */
            bottomButton.setClickable(false);

            CleanManager.getInstance(getApplicationContext()).onCleanStart();

            // The selected size is computed before routing, then passed to the result screen and
            // saved to CleanManager; the button disabled above is made clickable again in
            // onResume.
            long cleanSize = adapter.computeSelectedSize();

            if(isExcellentChargeJump){
                JunkCleanRouter.openExcellentChargeResult(cleanSize);
            }else if(isAllChargeJump){
                JunkCleanRouter.openAllChargeResult(cleanSize);
            }else{
                EventStatistics.trackEvent("clean_view", "清理状态点击");
                JunkCleanRouter.openJunkCleanResult(0, cleanSize);
            }

            // Cleaning state is handed to CleanManager before finish, which then calls
            // releaseResources.
            CleanManager.getInstance(getApplicationContext()).setIdle(false);
            CleanManager.getInstance(getApplicationContext()).clearScanResult();
            CleanManager.getInstance(getApplicationContext()).saveCleanSize(cleanSize);
            finish();
        } else {
            /*
             * 如果没扫描完成 则是停止扫描的操作
             */
            scanFinished = true;
            // scanFinished is set first, so the label thread stops and touches outside the button
            // pass again; a later tap takes the cleaning branch because the flag is now true.
            cancelScan();

            sizeInfoView.stopAnim();

            /*
             * 停止扫描后隐藏滚动文字
             */
            scanFileText.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posted one second after startScan; it sets status 2 only if the scan has not finished by
     * then.
     */
    private void onScanTimeout() {
        if (scanFinished) {
            return;
        }

        sizeInfoView.setStatus(2);
    }

    /**
     * Runs once per instance; it stops the label thread, clears pending messages, detaches from
     * CleanManager, releases the adapter, empties the maps and marks CleanManager idle.
     */
    private void releaseResources() {
        if (cleanedUp) {
            return;
        }
        cleanedUp = true;
        // Ends the random path text thread.
        scanFinished = true;
        if (handler != null) {
            // Removing all callbacks also cancels the one-second timeout and any queued scan or
            // label messages.
            handler.removeCallbacksAndMessages(null);
        }
        // Passes the same handler that startScan and stopScan hand to CleanManager.
        CleanManager.getInstance(getApplicationContext()).removeHandler(handler);
        if (null != sizeInfoView) {
            sizeInfoView.stopAnim();
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // clearAllData needs both maps, and it sets them to null afterwards.
        if (groupItemMap != null && secondItemMap != null) {
            clearAllData();
        }

        CleanManager.getInstance(getApplicationContext()).setIdle(true);
    }


    /**
     * Sorts largest first. Equal sizes keep their order because Collections.sort is stable, and
     * comparing the longs directly avoids overflow from subtracting them into an int.
     */
    private void sortBySizeDesc(List<JunkCleanInfo> list) {
        Collections.sort(list, new Comparator<JunkCleanInfo>() {
            @Override
            public int compare(JunkCleanInfo prev, JunkCleanInfo next) {
                long prevSize = prev.getFileSize();
                long nextSize = next.getFileSize();
                if (prevSize > nextSize) {
                    return -1;
                } else if (prevSize < nextSize) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Builds one group per loaded type with a null item list and creates the adapter over the same
     * list and maps; it runs after initViews, which supplies folderList, and before startScan,
     * which reads infoList.
     */
    private void initData() {
        infoList = new ArrayList<JunkCleanInfo>();
        groupItemMap = new HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>();
        for (JunkCleanInfo info : JunkTypeLoader.loadJunkTypes(getApplicationContext())) {
            infoList.add(info);
            groupItemMap.put(info, null);
        }

        secondItemMap = new HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>();

        adapter = new JunkCleanTypeListAdapter(this, infoList, groupItemMap,
                secondItemMap);

        adapter.setThemeColor(getResources().getColor(R.color.common_level_one_color));

        adapter.setOnItemChangeListener(new JunkCleanTypeListAdapter.OnItemChangeListener() {
            @Override
            public void onAppDetailOpened(String packageName) {
                // Queued in the static list; onResume queries these packages' cache sizes again
                // when the user returns.
                pendingPackages.add(packageName);
            }

            @Override
            public void onSelectionChanged(long changedSize) {
                /*
                 * 只有扫描完成后才会更新
                 */
                if (scanFinished) {

                    // Selection changes made while scanning leave the selected size and the button
                    // untouched.
                    if (null != adapter) {
                        adapter.computeSelectedSize();
                    }

                    updateBottomButton(true);
                }
            }

            @Override
            public void onGroupChanged() {
                folderList.refreshHeader();
            }
        });

        folderList.getExpandableList().setAdapter(adapter);
    }

    /**
     * When launched with the activity_animation extra on API 21 and above, the scan waits for the
     * shared-element enter transition to end; otherwise the scan starts now.
     */
    private void startWhenReady() {
        boolean animated = getIntent().getBooleanExtra("activity_animation", false);
        if (Build.VERSION.SDK_INT >= 21 && animated) {
            TransitionHelper.setupSharedElementEnter(this, contentView);

            if (getWindow().getSharedElementEnterTransition() != null) {
                getWindow().getSharedElementEnterTransition().addListener(new TransitionCompat.Listener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // The listener removes itself before starting the scan, so this transition
                        // starts the scan once.
                        getWindow().getSharedElementEnterTransition().removeListener(this);
                        startScan();
                    }
                });
            }
        } else {
            startScan();
        }
    }

    /**
     * Requests a scan of each loaded type, handing over the handler that receives the results; a
     * one-second timeout is posted on the same handler.
     */
    private void startScan() {
        List<IJunkType> types = new ArrayList<IJunkType>();
        for (JunkCleanInfo info : infoList) {
            types.add(info.getType());
        }
        sizeInfoView.setStatus(1);

        CleanManager.getInstance(getApplicationContext()).startScan(
                handler, types);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onScanTimeout();
            }
        }, 1000);

        updateBottomButton(false);
        // Reset after the request, together with the stop label on the button.
        scanFinished = false;
    }

    /**
     * Stops the scan and marks each type finished, which lets the group check clicks in the header
     * take effect.
     */
    private void cancelScan() {
        CleanManager.getInstance(this).stopScan(handler);

        if (infoList != null) {
            for (JunkCleanInfo info : infoList) {
                info.setIsScanFinish(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 切换显示清理和停止扫描按钮
     *
     * @param isScanFinish 扫描是否已完成
     */
    private void updateBottomButton(boolean isScanFinish) {
        // 如果扫描完成
        if (isScanFinish) {
            // 底部按钮显示为清理
            bottomButton.setText("一键清理");
            bottomButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            bottomButton.setBackgroundResource(R.drawable.bg_junk_clean_confirm_btn);
        } else {
            // 底部按钮显示为停止
            bottomButton.setText("停止扫描");
            bottomButton.setTextColor(ContextCompat.getColor(this, R.color.junk_clean_stop_text_color));
            bottomButton.setBackgroundResource(R.drawable.bg_junk_clean_stop_btn);
        }
    }

    /**
     * Ignores color changes after the adapter has been released.
     */
    private void updateColor(int oldColor, int newColor) {
        if (adapter == null) {
            return;
        }

        adapter.setThemeColor(newColor);
        adapter.notifyDataSetChanged();
    }


    /**
     * Estimates the scroll offset as the rows above the first visible one times the first child's
     * height, minus its top, plus the header height once the header has scrolled away; for
     * example, position 3, row height 100, top -40 and header 200 give 40 + 300 + 200 = 540.
     */
    public int getScrollY() {
        View c = folderList.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = folderList.getExpandableList().getFirstVisiblePosition();
        int top = c.getTop();
        int mHeaderHeight = 0;
        if (firstVisiblePosition >= 1) {
            mHeaderHeight = headerView.getHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + mHeaderHeight;

    }

    /**
     * While scanning, consumes each touch outside the bottom button, so the list, back button and
     * checks do not react; once scanFinished is set, all touches pass through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /*
         * 扫描过程中只响应底部按钮的触摸
         */
        if (!isTouchInside(bottomButton, event) && !scanFinished) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Lets StickyLayout take the gesture only when the list is at its very top: position 0 is
     * first and its first child is not scrolled above the top edge.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        return folderList.getExpandableList().getFirstVisiblePosition() == 0
                && folderList.getChildAt(0) != null
                && folderList.getChildAt(0).getTop() >= 0;
    }

    /**
     * Each call to finish, including the handler's close messages and the cleaning path, also
     * releases resources.
     */
    @Override
    public void finish() {
        super.finish();

        releaseResources();
    }

    /**
     * releaseResources returns early if the default back handling already released through finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        releaseResources();
        prepareExit();
    }

    private static final int PLACEHOLDER_LIMIT = 100;
    private void prepareExit() {
    }

    /**
     * Injection must come before anything reads the two flags. initViews, initData and initHandler
     * must precede startWhenReady, because startScan needs sizeInfoView, infoList and the handler,
     * and the label thread starts after initHandler so that its handler is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        // Reset so that releaseResources runs for this instance.
        cleanedUp = false;
        setContentView(R.layout.junk_clean_content);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        initViews();
        initData();
        initHandler();
        startWhenReady();
        AppPreferences.updateFunctionCount(getApplicationContext(), false);
        startScanningTextUpdates();
        updateBottomButton(false);
        EventStatistics.trackEvent("clean_view", "清理扫描页面展示");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseResources();
    }

    /**
     * Records the display only on the first back key event, not on key repeats, and then lets the
     * default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            RecommendManager.getInstance().recordDisplay(7, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the total size, re-enables the bottom button that cleaning disabled, and queries
     * the cache again for apps whose detail page was opened.
     */
    @Override
    protected void onResume() {
        resumeTime = System.currentTimeMillis();
        super.onResume();

        folderList.requestLayout();

        sizeInfoView.updateSize(getTotalFileSize());
        bottomButton.setClickable(true);

        BoostManager.getInstance(getApplicationContext()).setState(0);

        if (pendingPackages != null && pendingPackages.size() > 0) {
            for (final String packageName : pendingPackages) {
                AppCacheQuery.queryAppCache(
                        getApplicationContext(),
                        packageName,
                        new AppCacheQuery.Callback() {
                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onResult(AppCacheInfo appCacheResultInfo,
                                                 boolean isSucc) {
                                // Updates this package's sub-item under the first system item of
                                // the cache type. It gets the new size when above zero, otherwise
                                // it is removed, and the list is re-sorted.
                                // Dropped after release and while the cache type has no items yet.
                                if (groupItemMap == null || adapter == null) {
                                    return;
                                }
                                JunkCleanInfo typeInfo = findInfoByType(IJunkType.CACHE);
                                ArrayList<JunkCleanInfo> sysList = groupItemMap.get(typeInfo);
                                if (sysList == null) {
                                    return;
                                }
                                JunkCleanInfo sysInfo = null;
                                for (JunkCleanInfo j : sysList) {
                                    if (j.isSystem()) {
                                        sysInfo = j;
                                        break;
                                    }
                                }

                                // Only the sub-items under the first system cache item are
                                // updated; a package absent there leaves that list unchanged apart
                                // from the re-sort.
                                if (sysInfo != null && secondItemMap.get(sysInfo) != null) {
                                    List<JunkCleanInfo> secondList = secondItemMap.get(sysInfo);

                                    Iterator<JunkCleanInfo> iterator = secondList.iterator();
                                    while (iterator.hasNext()) {
                                        JunkCleanInfo j = iterator.next();
                                        if (!j.getPackageName().equals(packageName)) {
                                            continue;
                                        }
                                        // A size above zero updates the item and the loop
                                        // continues; a size of zero removes the item and ends the
                                        // loop.
                                        if (appCacheResultInfo.cacheSize > 0) {
                                            j.setFileSize(appCacheResultInfo.cacheSize);
                                        } else {
                                            iterator.remove();
                                            break;
                                        }
                                    }

                                    sortBySizeDesc(secondList);
                                }

                                adapter.notifyDataSetChanged();
                            }

                        }
                );
            }
            // Cleared right after the queries are issued; each callback captures its own
            // packageName, so none of them reads this list.
            pendingPackages.clear();
        }
    }
}
