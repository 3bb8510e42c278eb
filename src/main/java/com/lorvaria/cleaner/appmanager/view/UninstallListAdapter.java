/*
 * Feeds a ListView with one flat list of installed apps for uninstalling, with no headers or
 * sections. setData keeps the caller's list as it is, and getView fills an UninstallListItem row
 * for each entry. The CheckBox listener writes the selection into the AppInfo stored in the box's
 * tag, where setAllChecked and getCheckedItems read it. release drops every field, and after that
 * getCount reports 0.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AppIconLoader;
import unnamed.AppInfo;

/**
 * 卸载应用的单独列表</br>
 * 1:没有头</br>
 * 2:所有的列表放一起</br>
 *
 */
public class UninstallListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemHeight;

    /**
     * One Date reused for every row's install time; each bind overwrites it before formatting.
     */
    private Date mDate;
    private DisplayImageOptions mImageOptions;

    private CompoundButton.OnCheckedChangeListener mCheckListener;
    private View.OnClickListener mClickListener;

    private ArrayList<AppInfo> mData;

    public UninstallListAdapter(Context context) {
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.app_manage_uninstall_listitem_height);
        mDate = new Date();
        // Icons are cached in memory, with the launcher icon shown while loading, for an empty URI
        // and on failure.
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        // Writes the box state into the AppInfo that getView put in the box's tag.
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
        // Flips the item_select CheckBox inside the tapped container, which then runs
        // mCheckListener. Other views are only reported to the analytics helper.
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
    }

    /**
     * Clears every reference the adapter holds: context, inflater, data, date, image options and
     * listeners. After this, getCount returns 0 because mData is null.
     */
    public void release() {
        if (mData != null) {
            mData = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (mInflater != null) {
            mInflater = null;
        }
        if (mDate != null) {
            mDate = null;
        }
        if (mImageOptions != null) {
            mImageOptions = null;
        }
        if (mCheckListener != null) {
            mCheckListener = null;
        }
        if (mClickListener != null) {
            mClickListener = null;
        }
    }

    /**
     * Returns the list given to setData, not a copy.
     */
    public ArrayList<AppInfo> getData() {
        return mData;
    }

    public boolean hasData(){
        return mData != null && !mData.isEmpty();
    }

    public void setAllChecked(boolean flag) {
        if (mData == null) {
            return;
        }
        for (AppInfo info : mData) {
            info.setSelected(flag);
        }
    }

    public ArrayList<AppInfo> getCheckedItems() {
        if (mData == null) {
            return null;
        }
        ArrayList<AppInfo> selected = new ArrayList<>();
        for (AppInfo info : mData) {
            if (info.isSelected()) {
                selected.add(info);
            }
        }
        return selected;
    }

    public void setData(ArrayList<AppInfo> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list change
        // what getView shows.
        mData = list;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give no per-row data; the list itself is reached through getData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view创建函数优化
        UninstallListItem item;
        // A recycled view is reused only when it is an UninstallListItem, and its text is cleared
        // so old values do not flash. Otherwise a row is inflated without a parent and given the
        // fixed height. A position past the list hides the row.
        if (convertView != null && convertView instanceof UninstallListItem) {
            item = (UninstallListItem) convertView;
            item.clearText();
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    mItemHeight);
            item = (UninstallListItem) mInflater.inflate(R.layout.app_manage_uninstall_list_item, null);
            item.setLayoutParams(params);
        }
        AppInfo appInfo = null;
        if (position < mData.size()) {
            appInfo = mData.get(position);
        }
        if (appInfo != null) {
            item.setVisibility(View.VISIBLE);
            item.setTag(appInfo);
            item.getNameText().setText(appInfo.getAppName());
            // 得到需要在UI上显示的文件长度,[0]为size,[1]为单位(MB/KB)
            String sizeArray[] = appInfo.getSizeStrings();
            if (sizeArray == null) {
                item.getSizeText().setText(R.string.app_manage_apkfile_unknown);
                item.getLoadingView().setVisibility(View.VISIBLE);
                item.getRightLayout().setVisibility(View.INVISIBLE);
            } else {
                item.getLoadingView().setVisibility(View.INVISIBLE);
                item.getRightLayout().setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append(sizeArray[0]);
                sb.append(" ");
                sb.append(sizeArray[1]);
                SpannableString sizeString = new SpannableString(sb.toString());
                sizeString.setSpan(new TextAppearanceSpan(mContext, R.style.common_file_size_size_style), 0, sizeArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sizeString.setSpan(new TextAppearanceSpan(mContext, R.style.common_file_size_util_style), sizeArray[0].length(), sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.getSizeText().setText(sizeString, TextView.BufferType.SPANNABLE);
            }
            // The install time is shown through the shared mDate, in the default locale's format.
            mDate.setTime(appInfo.getInstallTime());
            item.getDateText().setText(mDate.toLocaleString());
            AppIconLoader.displayImage(appInfo.getIconUri(), item.getIconView(), mImageOptions);

            CheckBox checkBox = item.getCheckBox();
            checkBox.setTag(appInfo);
            // Detached while the stored state is restored, so a bind does not run mCheckListener;
            // it is attached again for user taps.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(appInfo.isSelected());
            checkBox.setOnCheckedChangeListener(mCheckListener);
            item.getSelectContainer().setOnClickListener(mClickListener);

            // Background depends on position: the last row gets the footer background and no
            // divider, the first gets the header background, and the rest get white. The last-row
            // test comes first, so a one-row list gets the footer look.
            if (position == mData.size() - 1) {
                item.getBottomLine().setVisibility(View.GONE);
                item.setBackgroundResource(R.drawable.boost_listview_footer_bg);
            } else {
                if (position == 0) {
                    item.setBackgroundResource(R.drawable.boost_listview_header_bg);
                } else {
                    item.setBackgroundColor(Color.WHITE);
                }
                item.getBottomLine().setVisibility(View.VISIBLE);
            }
        } else {
            item.setVisibility(View.INVISIBLE);
        }
        return item;
    }

}
