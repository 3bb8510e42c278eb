/*
 * RecyclerView adapter that lays out a header at position 0, one row per BoostAppInfo, and a
 * footer after the last row. The header shows the CPU temperature, banded by the IBoostConsts
 * limits, plus the running-app count. Each row shows the app name, a two-style size, an icon and a
 * checkbox tied to the item's selection flag. setItems, setAllSelected and removals change the
 * shared list, and only setCpuStatus and updateRunningAppCount call notifyDataSetChanged. The
 * header click listener must be set before the header holder is created, because the holder reads
 * it once in its constructor.
 */
package com.lorvaria.cleaner.boost.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.consts.IBoostConsts;
import com.lorvaria.cleaner.view.recycler.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import unnamed.AppIconLoader;
import unnamed.BoostAppInfo;

public class BoostListAdapter2 extends BaseAdapter<BoostListAdapter2.BoostItemViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final LayoutInflater inflater;
    private Context context;

    /**
     * Icons are cached in memory, and the launcher icon is shown while loading, for an empty URI
     * and when loading fails.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Header state. showCpuLayout is set to true by setCpuStatus and nothing here sets it back to
     * false.
     */
    private double cpuTempValue;
    private String cpuTempText;
    private int runningAppCount;
    private boolean showCpuLayout;

    /**
     * setItems stores the caller's list itself. Removals and selection changes made here are
     * therefore seen by whoever else holds that list.
     */
    private ArrayList<BoostAppInfo> items;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener selectClickListener;


    public BoostListAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.mipmap.ic_launcher).showImageForEmptyUri(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).build();

        // Tapping the row's select container flips its item_select checkbox. setChecked then fires
        // checkChangeListener, because bind attaches it to that box. A view that is not a
        // ViewGroup is only tracked.
        selectClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!(v instanceof ViewGroup)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ViewGroup selectContainer = (ViewGroup) v;
                CheckBox checkBox = (CheckBox) selectContainer.findViewById(R.id.item_select);
                checkBox.setChecked(!checkBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @Override
    public int getItemCount() {
        // One slot goes to the header and one to the footer, so 3 items give 5 positions: 0 is the
        // header, 1 to 3 are rows and 4 is the footer. With null items only the header slot
        // exists.
        if (null != items) {
            return items.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // items.size() is read only when position is not 0. With null items the count is 1, so
        // only position 0 is ever asked for.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == (items.size() + 1)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public ArrayList<BoostAppInfo> getItems() {
        return items;
    }


    /**
     * Returns null when no list is set; otherwise returns a new list, which is empty if nothing is
     * selected.
     */
    public ArrayList<BoostAppInfo> getSelectedItems() {
        if (items == null) {
            return null;
        }
        ArrayList<BoostAppInfo> selected = new ArrayList<BoostAppInfo>();
        for (BoostAppInfo item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BoostAppInfo item = null;
        int type = getItemViewType(position);
        switch (type) {
            // The value 45.0 is not below 40 but is below 60, so it takes the level-two colour and
            // the little-hot image and text. The displayed text comes from cpuTempText and is not
            // derived from the number.
            case TYPE_HEADER: {
                BoostHeaderView holder = ((BoostItemViewHolder) viewHolder).headerView;
                ImageView cpuStatusImg = holder.getCpuStatusImg();
                TextView cpuTempView = holder.getCpuTemp();
                TextView cpuStatusDesc = holder.getCpuStatusDesc();
                cpuTempView.setText(cpuTempText);
                Resources res = context.getResources();
                if (cpuTempValue < IBoostConsts.Thresholds.cpuGoodLimit) {
                    cpuTempView.setTextColor(res.getColor(R.color.common_level_one_color));
                    cpuStatusImg.setBackgroundResource(R.drawable.boost_cpu_good_condition);
                    cpuStatusDesc.setText(R.string.boost_cpu_good_condition);
                } else if (cpuTempValue < IBoostConsts.Thresholds.cpuWarmLimit) {
                    cpuTempView.setTextColor(res.getColor(R.color.common_level_two_color));
                    cpuStatusImg.setBackgroundResource(R.drawable.boost_cpu_little_hot);
                    cpuStatusDesc.setText(R.string.boost_cpu_little_hot);
                } else {
                    cpuTempView.setTextColor(res.getColor(R.color.common_level_three_color));
                    cpuStatusImg.setBackgroundResource(R.drawable.boost_cpu_overheating);
                    cpuStatusDesc.setText(R.string.boost_cpu_overheating);
                }
                // This branch only ever makes the layout visible and never hides it. Before
                // setCpuStatus is called, the layout keeps whatever visibility the XML gives it.
                if (showCpuLayout) {
                    holder.getCpuLayout().setVisibility(View.VISIBLE);
                }
                View runningAppHeader = holder.getRunningAppHeader();
                // The title uses runningAppCount, which is set on its own and does not follow
                // items.size(). The running-app header is shown only when the list is non-empty.
                holder.getRunningAppTitle().setText(String.format(context.getString(R.string.boost_running_apps_title), runningAppCount));
                if (hasItems()) {
                    runningAppHeader.setVisibility(View.VISIBLE);
                } else {
                    runningAppHeader.setVisibility(View.GONE);
                }
                return;
            }
            case TYPE_ITEM: {
                BoostListItem view = ((BoostItemViewHolder) viewHolder).listItem;

                // Adapter positions are shifted by one for the header, so position 1 maps to items
                // index 0.
                int realPosition = position - 1;
                if (realPosition < items.size()) {
                    item = items.get(realPosition);
                }

                if (item != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setTag(item);
                    view.getNameText().setText(item.getName());
                    // getSizeParts must return at least two elements, a number then a unit. For
                    // example ["12.5","MB"] becomes "12.5 MB". The size style covers chars 0 to 4,
                    // and the unit style covers 4 to 7, which includes the space.
                    String[] sizeParts = item.getSizeParts();
                    StringBuffer buf = new StringBuffer();
                    buf.append(sizeParts[0]).append(" ").append(sizeParts[1]);
                    SpannableString style = new SpannableString(buf.toString());
                    style.setSpan(new TextAppearanceSpan(this.context, R.style.common_file_size_size_style),
                            0, sizeParts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new TextAppearanceSpan(this.context, R.style.common_file_size_util_style),
                            sizeParts[0].length(), buf.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.getSizeText().setText(style, TextView.BufferType.SPANNABLE);
                    AppIconLoader.displayIcon(item.getPackageName(), view.getIcon(), displayOptions);

                    CheckBox checkBox = view.getSelectBox();
                    checkBox.setTag(item);
                    // The listener is cleared before setChecked. A recycled box would otherwise
                    // report the restored state to checkChangeListener as if the user had changed
                    // it.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isSelected());
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                    view.getSelectContainer().setOnClickListener(selectClickListener);

                    // position equals items.size() only on the last row, since rows start at 1.
                    // That row gets the footer-style background and no bottom divider, and all
                    // other rows get white with a divider.
                    if (position == items.size()) {
                        view.setBackgroundResource(R.drawable.boost_listview_footer_bg);
                        view.getBottomLine().setVisibility(View.GONE);
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                        view.getBottomLine().setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE keeps the row's space in the layout, whereas GONE would collapse
                    // it.
                    view.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    public boolean hasItems() {
        return null != items && (!items.isEmpty());
    }

    @Override
    public BoostItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is inflated without a parent. The footer instead gets explicit layout
            // params with the height from the footer dimension resource.
            return new BoostItemViewHolder((BoostHeaderView) inflater.inflate(R.layout.boost_list_headerview, null));
        } else if (viewType == TYPE_FOOTER) {
            BoostItemViewHolder footerHolder =
                    new BoostItemViewHolder(inflater.inflate(R.layout.boost_list_footer_view, null));
            int footerHeight = context.getResources().getDimensionPixelSize(R.dimen.boost_boost_footer_height);
            footerHolder.rawView.setLayoutParams(
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
            return footerHolder;
        } else {
            return new BoostItemViewHolder((BoostListItem) inflater.inflate(R.layout.boost_list_item, parent, false));
        }
    }

    /**
     * The constructor is picked by the argument's static type. Only the matching field,
     * headerView, listItem or rawView, is set, and the others stay null.
     */
    class BoostItemViewHolder extends RecyclerView.ViewHolder {

        private BoostHeaderView headerView;
        private BoostListItem listItem;
        private View rawView;

        public BoostItemViewHolder(BoostListItem v) {
            super(v);

            listItem = v;
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position passed on counts the header slot, so a listener needs to
                    // subtract one to index into items.
                    itemClickListener.onItemClick(v, getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public BoostItemViewHolder(BoostHeaderView v) {
            super(v);

            headerView = v;
            // headerClickListener is read here, once. A listener set after the header holder
            // exists will not reach it.
            headerView.getCpuCheck().setOnClickListener(headerClickListener);
        }

        public BoostItemViewHolder(View v) {
            super(v);

            rawView = v;
        }
    }

    /**
     * position is an index into items, not an adapter position. The -1 that indexOf returns for a
     * missing item makes this a no-op. Removing index 2 notifies adapter position 3.
     * runningAppCount is left unchanged.
     */
    public void removeAt(int position) {
        if (position == -1) {
            return;
        }
        items.remove(position);

        // notify header + position
        notifyItemRemoved(position + 1);
    }

    public void removeItem(BoostAppInfo item) {
        int position = items.indexOf(item);
        removeAt(position);
    }

    /**
     * Only the flags change, and nothing is notified. The caller must refresh for the checkboxes
     * to show the new state.
     */
    public void setAllSelected(boolean selected) {
        if (items == null) {
            return;
        }

        for (BoostAppInfo item : items) {
            item.setSelected(selected);
        }
    }

    public void setHeaderClickListener(View.OnClickListener clickListener) {
        this.headerClickListener = clickListener;
    }

    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * The list is not copied and no notify is sent, so the caller must refresh the adapter.
     */
    public void setItems(ArrayList<BoostAppInfo> itemArrayList) {
        items = itemArrayList;
    }

    public void setRunningAppCount(int count) {
        updateRunningAppCount(count, true);
    }

    /**
     * Passing false lets a caller update the count and refresh once later, together with other
     * changes.
     */
    public void updateRunningAppCount(int count, boolean notify) {
        runningAppCount = count;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * This sets the temperature number and text, and marks the CPU layout to be made visible on
     * the next header bind.
     */
    public void setCpuStatus(double temperature, String displayTemp) {
        cpuTempValue = temperature;
        cpuTempText = displayTemp;
        showCpuLayout = true;
        notifyDataSetChanged();
    }
}
