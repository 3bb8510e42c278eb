/*
 * Shows installed apps for uninstalling in a RecyclerView, split into two sections by last use.
 * Apps not used recently come first, then the rest; each section has its own header, and one
 * footer ends the list. setData copies and sorts the list, then moves apps into mRarelyDatas.
 * getItemCount, getItemViewType and getItemData all map adapter positions onto the two lists with
 * the same layout arithmetic, so they must change together. bindItem fills a row from an AppInfo,
 * and the check listeners write the box state back through AppInfo.setSelected, which
 * setAllChecked and getCheckedItems read; until setData runs the count is zero.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.view.recycler.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.AppIconLoader;
import unnamed.AppInfo;
import unnamed.UsageComparator;

/**
 * 按使用频率分组的卸载列表</br>
 * 1:分最近不常用和常用列表</br>
 * 2:不常用列表在前,常用列表在后,各带一个头,末尾一个脚</br>
 *
 */
public class UninstallFreqAdapter extends BaseAdapter<UninstallFreqAdapter.UninstallItemViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. The four item kinds share one row layout, and the LAST kinds differ from
     * the plain ones only in background and a hidden divider.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_RARELY_HEADER = 3;
    private static final int VIEW_TYPE_COMMON_HEADER = 4;
    private static final int VIEW_TYPE_RARELY_LAST = 5;
    private static final int VIEW_TYPE_COMMON_LAST = 6;
    private static final int VIEW_TYPE_RARELY_ITEM = 7;
    private static final int VIEW_TYPE_COMMON_ITEM = 8;


    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_TIME = 1;
    /**两周*/
    private static final long TWO_WEEKS_MILLIS = 2 * 7 * 24 * 60 * 60 * 1000l;

    private Context mContext;
    private LayoutInflater mInflater;
    private int mSortMode;
    /**
     * Pixel sizes read once from dimension resources in the constructor. Rows use mItemHeight, the
     * rarely header uses mHeaderHeight, and the common header adds mHeaderMarginBottom to it.
     */
    private int mItemHeight;
    private int mHeaderHeight;
    private int mHeaderMarginBottom;

    private Date mDate;
    private DisplayImageOptions mImageOptions;
    private boolean mEditable = true;
    private CompoundButton.OnCheckedChangeListener mCheckListener;
    private View.OnClickListener mClickListener;
    /**
     * Orders the copied list in setData before it is split; the removals there keep that order in
     * mCommonDatas.
     */
    private UsageComparator mComparator;

    /**
     * Both lists are null until setData, which assigns them together, so the position helpers
     * treat a null mCommonDatas as having no data yet. mCommonDatas ends up with the recently used
     * apps and mRarelyDatas with the others.
     */
    private ArrayList<AppInfo> mCommonDatas;
    private ArrayList<AppInfo> mTempList = new ArrayList<>();
    private ArrayList<AppInfo> mRarelyDatas;

    public UninstallFreqAdapter(Context context) {
        // The application context is kept instead of the caller's context, and the row and header
        // sizes are read once here.
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.app_manage_uninstall_listitem_height);
        mHeaderHeight = mContext.getResources().getDimensionPixelSize(R.dimen.app_manager_rarely_header_height);
        mHeaderMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.app_manager_rarely_header_margin_bottom);
        mDate = new Date();

        // Icons are cached in memory, and the launcher icon is shown while loading, for an empty
        // URI and when loading fails.
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        // Shared by every row's CheckBox. bindItem stores the row's AppInfo in the box's tag, so a
        // toggle writes straight into that AppInfo's selected flag, which setAllChecked and
        // getCheckedItems read.
        mCheckListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object tag = buttonView.getTag();
                if (tag != null) {
                    if (tag instanceof AppInfo) {
                        ((AppInfo) tag).setSelected(isChecked);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        // Set on each row's select container. A tap flips the CheckBox with id item_select inside
        // it, and that flip runs mCheckListener. A view that is not a ViewGroup is only reported
        // to the analytics helper.
        mClickListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!(v instanceof ViewGroup)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CheckBox box = ((CheckBox) ((ViewGroup) v).findViewById(R.id.item_select));
                box.setChecked(!box.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        mComparator = new UsageComparator();
    }

    /**
     * The cast on each inflated view picks which UninstallItemViewHolder constructor runs, and so
     * which holder fields are set: item types fill mItem, the footer fills mView, and headers fill
     * mHeaderLayout and mHeaderText. Any other type is logged and gives null; this includes the -1
     * that getItemViewType returns before setData.
     */
    @Override
    public UninstallFreqAdapter.UninstallItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsListView.LayoutParams params = null;
        if (viewType == VIEW_TYPE_COMMON_ITEM
                || viewType == VIEW_TYPE_RARELY_ITEM
                || viewType == VIEW_TYPE_COMMON_LAST
                || viewType == VIEW_TYPE_RARELY_LAST) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mItemHeight);

            // Inflated without a parent, so the layout's root params are dropped and the fixed row
            // height is set just after.
            final UninstallListItem item = ((UninstallListItem) mInflater.inflate(R.layout.app_manage_uninstall_list_item, null));
            item.setLayoutParams(params);
            return new UninstallItemViewHolder(item);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            UninstallItemViewHolder uninstallItemViewHolder = new UninstallItemViewHolder(mInflater.inflate(R.layout.boost_list_footer_view, null));
            uninstallItemViewHolder.mView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.boost_boost_footer_height2)));
            return uninstallItemViewHolder;
        } else if (viewType == VIEW_TYPE_RARELY_HEADER || viewType == VIEW_TYPE_COMMON_HEADER) {
            UninstallItemViewHolder uninstallItemViewHolder = new UninstallItemViewHolder((ViewGroup) mInflater.inflate(R.layout.uninstall_fragment_freq_list_header, null));
            // The common header is taller than the rarely header by mHeaderMarginBottom. With a 40
            // px header and an 8 px margin, the common header gets 48 px.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, viewType == VIEW_TYPE_RARELY_HEADER ? mHeaderHeight : mHeaderHeight + mHeaderMarginBottom);
            uninstallItemViewHolder.mHeaderLayout.setLayoutParams(params);
            return uninstallItemViewHolder;
        } else {
            Log.i("jsmith", "viewType:" + viewType);
            return null;
        }
    }

    /**
     * Reads the type again for the position. Item rows take their AppInfo from getItemData, and a
     * null result hides the row. The last row of each section gets the footer background and no
     * divider; other rows get white and keep the divider. Header titles are chosen by API level to
     * match how setData split the lists. Footer holders are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final UninstallItemViewHolder holder = (UninstallItemViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_COMMON_LAST) {
            AppInfo appInfo = getItemData(position);
            UninstallListItem view = holder.mItem;
            if (appInfo != null) {
                bindItem (appInfo, view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            view.setBackgroundResource(R.drawable.boost_listview_footer_bg);
            view.getBottomLine().setVisibility(View.GONE);
        } else if (viewType == VIEW_TYPE_COMMON_ITEM) {
            AppInfo appInfo = getItemData(position);
            UninstallListItem view = holder.mItem;
            if (appInfo != null) {
                bindItem(appInfo, view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            view.setBackgroundColor(Color.WHITE);
            view.getBottomLine().setVisibility(View.VISIBLE);
        } else if(viewType == VIEW_TYPE_RARELY_HEADER){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.mHeaderText.setText(R.string.uninstall_freq_norecent_header);
            } else {
                holder.mHeaderText.setText(R.string.uninstall_freq_rarely_header);
            }
        } else if(viewType == VIEW_TYPE_RARELY_LAST){
            AppInfo appInfo = getItemData(position);
            UninstallListItem view = holder.mItem;
            if (appInfo != null) {
                bindItem(appInfo, view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            view.setBackgroundResource(R.drawable.boost_listview_footer_bg);
            view.getBottomLine().setVisibility(View.GONE);
        } else if (viewType == VIEW_TYPE_RARELY_ITEM) {
            AppInfo appInfo = getItemData(position);
            UninstallListItem view = holder.mItem;
            if (appInfo != null) {
                bindItem(appInfo, view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            view.setBackgroundColor(Color.WHITE);
            view.getBottomLine().setVisibility(View.VISIBLE);
        } else if (viewType == VIEW_TYPE_COMMON_HEADER) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.mHeaderText.setText(R.string.uninstall_freq_recent_header);
            } else {
                holder.mHeaderText.setText(R.string.uninstall_freq_common_header);
            }
        }
    }

    /**
     * Sets VISIBLE first because a recycled row may have been hidden for a missing item. The size
     * cell shows a spinner until getSizeStrings returns a value. Below Lollipop the date cell
     * shows a recent or not-recent label; from Lollipop on it shows a relative last-use time.
     */
    private void bindItem(AppInfo appInfo, UninstallListItem view){
        view.setVisibility(View.VISIBLE);
        view.setTag(appInfo);
        view.getNameText().setText(appInfo.getAppName());
        // 得到需要在UI上显示的文件长度,[0]为size,[1]为单位(MB/KB)
        String sizeArray[] = appInfo.getSizeStrings();
        // No size yet: show the unknown text and the loading view, and hide the right-hand block.
        if (sizeArray == null) {
            view.getSizeText().setText(R.string.app_manage_apkfile_unknown);
            view.getLoadingView().setVisibility(View.VISIBLE);
            view.getRightLayout().setVisibility(View.INVISIBLE);
        } else {
            view.getLoadingView().setVisibility(View.INVISIBLE);
            view.getRightLayout().setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append(sizeArray[0]);
            sb.append(" ");
            sb.append(sizeArray[1]);
            // Two spans style the number and the unit separately. For {"12.5", "MB"} the text is
            // "12.5 MB": the size style covers 0 to 4, and the unit style covers 4 to 7, including
            // the space.
            SpannableString sizeString = new SpannableString(sb.toString());
            sizeString.setSpan(new TextAppearanceSpan(mContext, R.style.common_file_size_size_style), 0, sizeArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeString.setSpan(new TextAppearanceSpan(mContext, R.style.common_file_size_util_style), sizeArray[0].length(), sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.getSizeText().setText(sizeString, TextView.BufferType.SPANNABLE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (appInfo.isRecentlyUsed()) {
                view.getDateText().setText(R.string.uninstall_freq_recent);
            } else {
                view.getDateText().setText(R.string.uninstall_freq_norecent);
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long sinceLastUse = currentTimeMillis - appInfo.getLastUsedTime();
            String lastUseTimeStr;
            // A last-use time of 0 means never used and is handled before any duration is worked
            // out.
            if (appInfo.getLastUsedTime() == 0) {
                lastUseTimeStr = mContext.getResources().getString(R.string.uninstall_freq_never_used);
            } else {
                // Durations are cut down by integer division, and a month counts as 30 days. 45
                // days gives month 1, shown as 1 with the months unit. 360 days gives month 12,
                // still shown as a number. 400 days gives month 13, which is above 12 and selects
                // the fixed text.
                long days = sinceLastUse / (1000l * 60 * 60 * 24);
                long month = days / 30;
                if (month > 0) {
                    if (month > 12) { // 表示1年前未使用过
                        lastUseTimeStr = mContext.getResources().getString(R.string.uninstall_fragment_last_open1);
                    } else {
                        lastUseTimeStr = String
                                .format(mContext.getResources().getString(R.string.uninstall_fragment_last_open),
                                        month, mContext.getString(R.string.uninstall_freq_months));
                    }
                } else {
                    if (days > 0) {
                        lastUseTimeStr = String
                                .format(mContext.getResources().getString(R.string.uninstall_fragment_last_open),
                                        days, mContext.getString(R.string.uninstall_freq_days));
                    } else {
                        // Under a day the unit drops to hours, then to minutes. 90 minutes gives
                        // hours 1; 30 seconds gives hours 0 and min 0, which selects the fixed
                        // last_open2 text.
                        int hours = (int) (sinceLastUse / (1000l * 60 * 60));
                        if (hours > 0) {
                            lastUseTimeStr = String
                                    .format(mContext.getResources()
                                                    .getString(R.string.uninstall_fragment_last_open),
                                            hours, mContext.getString(R.string.uninstall_freq_hours));
                        } else {
                            int min = (int) (sinceLastUse / (1000l * 60));
                            if (min > 0) {
                                lastUseTimeStr = String
                                        .format(mContext.getResources()
                                                        .getString(R.string.uninstall_fragment_last_open),
                                                min, mContext.getString(R.string.uninstall_freq_mins));
                            } else {
                                lastUseTimeStr = mContext.getResources().getString(R.string.uninstall_fragment_last_open2);
                            }
                        }
                    }
                }
            }
            view.getDateText().setText(lastUseTimeStr);
        }
        AppIconLoader.displayImage(appInfo.getIconUri(), view.getIconView(), mImageOptions);
        CheckBox checkBox = view.getCheckBox();
        checkBox.setTag(appInfo);
        // The listener is detached while the stored state is restored, so a bind does not run
        // mCheckListener or report a click. It is attached again afterwards for user taps.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(appInfo.isSelected());
        checkBox.setOnCheckedChangeListener(mCheckListener);
        view.getSelectContainer().setOnClickListener(mClickListener);
    }

    /**
     * Walks the rarely section, then the common section, then the footer. With R rarely and C
     * common apps, both above zero: 0 is the rarely header, 1 to R-1 are rarely items and R is the
     * last one. The position is then shifted down by R+1, so the common header is at 0, items at 1
     * to C-1, the last at C and the footer at C+1. For R=3, C=2: 0 header, 1-2 items, 3 last, 4
     * common header, 5 item, 6 last, 7 footer.
     */
    @Override
    public int getItemViewType(int position) {
        int commonDatasSize = 0;
        if (mCommonDatas != null && mRarelyDatas != null) {
            int rarelyDatasSize = mRarelyDatas.size();
            if(rarelyDatasSize > 0){
                if(position == 0){
                    return VIEW_TYPE_RARELY_HEADER;
                }
                if(position == mRarelyDatas.size()) {
                    return VIEW_TYPE_RARELY_LAST;
                }
                if(position < mRarelyDatas.size()) {
                    return VIEW_TYPE_RARELY_ITEM;
                }else {
                    // Skips the rarely header and its R rows, so the position now counts from the
                    // common header.
                    position = position - mRarelyDatas.size() - 1;
                }
            }
            commonDatasSize = mCommonDatas.size();
            if(commonDatasSize > 0){
                if(position == 0){
                    return VIEW_TYPE_COMMON_HEADER;
                }
                if(position == commonDatasSize){
                    return VIEW_TYPE_COMMON_LAST;
                }
                if(position < commonDatasSize){
                    return VIEW_TYPE_COMMON_ITEM;
                }
                if(position == commonDatasSize+1){
                    return VIEW_TYPE_FOOTER;
                }
                // Beyond the footer.
                return -1;
            }
            // No common apps: whatever position is left after the rarely section is a footer.
            return VIEW_TYPE_FOOTER;
        }
        // Before setData both lists are null.
        return -1;
    }

    /**
     * Returns the adapter's own list, not a copy; removeItem changes this same list.
     */
    public ArrayList<AppInfo> getCommonDatas() {
        return mCommonDatas;
    }

    /**
     * Only meaningful for item positions, since the header positions have no entry. With rarely
     * apps, positions 1 to R map to mRarelyDatas[position-1]. Later positions skip the rarely
     * header, R rarely rows and the common header, hence position - 2 - R; with R=3, position 5
     * gives index 0 and 6 gives index 1. Returns null past the common list or before setData.
     */
    public AppInfo getItemData(int position){
        if(mCommonDatas != null && mRarelyDatas != null){
            if(mRarelyDatas.size() > 0){
                if(position <= mRarelyDatas.size()){
                    return mRarelyDatas.get(position - 1);

                }else {
                    int idx = (position - 2) - mRarelyDatas.size();
                    if(idx < mCommonDatas.size()){
                        return mCommonDatas.get(idx);
                    }
                }
            }else {
                // Without rarely apps the common header is at 0, so the index is position - 1.
                if(position <= mCommonDatas.size()){
                    return mCommonDatas.get(position - 1);
                }
            }
        }
        return null;
    }

    /**
     * One header per non-empty section, plus the footer. With both sections filled that is R + C +
     * 3, so R=3, C=2 gives 8. With one section empty it is R + C + 2. With both empty it is 2, and
     * getItemViewType returns the footer type for both positions.
     */
    @Override
    public int getItemCount() {
        if(mCommonDatas != null) {
            if(mRarelyDatas.size() > 0 && mCommonDatas.size() > 0){
                return 3 + mRarelyDatas.size() + mCommonDatas.size();//recyclerView add footerView
            }
            return 2 + mRarelyDatas.size() + mCommonDatas.size();
        }
        return 0;
    }

    /**
     * Covers both lists. setData assigns mRarelyDatas together with mCommonDatas.
     */
    public void setAllChecked(boolean flag) {
        if (mCommonDatas == null) {
            return;
        }
        for (AppInfo info : mRarelyDatas) {
            info.setSelected(flag);
        }
        for (AppInfo info : mCommonDatas) {
            info.setSelected(flag);
        }
    }

    /**
     * Returns null before setData. Otherwise it returns the selected apps of both lists, rarely
     * used first as shown.
     */
    public ArrayList<AppInfo> getCheckedItems() {
        if (mCommonDatas == null) {
            return null;
        }
        ArrayList<AppInfo> selected = new ArrayList<>();
        for (AppInfo info : mRarelyDatas) {
            if (info.isSelected()) {
                selected.add(info);
            }
        }
        for (AppInfo info : mCommonDatas) {
            if (info.isSelected()) {
                selected.add(info);
            }
        }
        return selected;
    }

    /**
     * Checks only the common list, so it is false after setData when every app moved into
     * mRarelyDatas.
     */
    public boolean hasData(){
        return mCommonDatas != null && !mCommonDatas.isEmpty();
    }

    public void setSortMode(int mode) {
        mSortMode = mode;
    }

    /**
     * One holder class for all view types. Each constructor overload sets only the fields its kind
     * needs and leaves the rest null, so onBindViewHolder must read only the fields that match the
     * type.
     */
    class UninstallItemViewHolder extends RecyclerView.ViewHolder {

        private UninstallListItem mItem;
        private TextView mHeaderText;
        private View mView;

        private ViewGroup mHeaderLayout;

        public UninstallItemViewHolder(View view) {
            super(view);
            mView = view;
        }

        public UninstallItemViewHolder(ViewGroup view) {
            super(view);
            mHeaderLayout = view;
            mHeaderText = (TextView) view.findViewById(R.id.freq_list_header_text);
        }

        public UninstallItemViewHolder(final UninstallListItem view) {
            super(view);
            mItem = view;
            // A tap on the row, outside the select container that has its own listener, goes to
            // the base adapter's item click listener if one is set. It passes the position at tap
            // time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(mItem, getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * -1 is the value of RecyclerView.NO_POSITION and is ignored. The index is into mCommonDatas,
     * and the notified position is past the common header and, when shown, the rarely section.
     */
    public void removeItem(int position) {
        if (position == -1)
            return;
        // Removes only from mCommonDatas. With R=3, index 0 is notified as position 5, past the
        // rarely header, three rarely rows and the common header.
        mCommonDatas.remove(position);
        notifyItemRemoved(mRarelyDatas.size() > 0 ? position + mRarelyDatas.size() + 2 : position + 1);
    }

    public void setData(ArrayList<AppInfo> list) {
        // The list is copied, so sorting and splitting never reorder the caller's list. What stays
        // in mCommonDatas after the moves below is the common section.
        mCommonDatas = new ArrayList<>(list);
        Collections.sort(mCommonDatas, mComparator);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mRarelyDatas = new ArrayList<>();
            // Forward pass: after a removal, i steps back so the element that shifted into slot i
            // is checked too.
            for (int i = 0; i < mCommonDatas.size(); i++) {
                if (!mCommonDatas.get(i).isRecentlyUsed()) {
                    mRarelyDatas.add(mCommonDatas.remove(i));
                    i--;
                }
            }
        } else {
            mRarelyDatas = new ArrayList<>();
            // Backward pass, so a removal never shifts an element that has not been checked yet.
            // As a result, mRarelyDatas gets the moved apps in reverse sorted order. The threshold
            // is 1,209,600,000 ms, and a last-use time of 0 is far older than that, so never-used
            // apps go here.
            for (int i = (mCommonDatas.size() - 1); i >= 0; i--) {
                if ((System.currentTimeMillis() - mCommonDatas.get(i).getLastUsedTime()) >= TWO_WEEKS_MILLIS) {
                    mRarelyDatas.add(mCommonDatas.remove(i));
                }
            }
        }
        Log.e("jsmith", "mRarelyDatas:" + mRarelyDatas.size() + ",mCommonDatas:" + mCommonDatas.size());
    }

}
