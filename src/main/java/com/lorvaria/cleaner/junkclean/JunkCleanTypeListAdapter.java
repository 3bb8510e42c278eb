/*
 * Backs an ExpandableListView of junk. Each entry of infoList is a group row, groupItemMap gives
 * its item rows, and secondItemMap gives the sub-item rows listed under an item while that item is
 * open. Ticks live in each JunkCleanInfo's chosen flag. toggleGroup and toggleRow change those
 * flags, keep the group and item flags in step, redraw and then tell the listener. Until
 * setScanFinish(true) every click is ignored and group rows show the size found so far; after that
 * they show the ticked size that selectedSize computes.
 */
package com.lorvaria.cleaner.junkclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.SizeFormatter;

/**
 * The junk list: one group per type, its items as children, and under an opened item its
 * sub-items. It shares the screen's maps, so what the screen puts there shows after
 * notifyDataSetChanged. An item with sub-items is cleaned through its ticked sub-items.
 */
public class JunkCleanTypeListAdapter extends BaseExpandableListAdapter {

    /**
     * Tick states: groups use all three, while item and sub-item rows use only NONE and ALL.
     */
    private static final int CHECK_NONE = 0;
    private static final int CHECK_PART = 1;
    private static final int CHECK_ALL = 2;

    /**
     * A tick change brings onSelectionChanged and then onGroupChanged; opening or closing an item
     * brings onGroupChanged alone.
     */
    public interface OnItemChangeListener {
        void onAppDetailOpened(String packageName);

        /** A row's tick changed; the size is that row's. */
        void onSelectionChanged(long changedSize);

        void onGroupChanged();
    }

    /**
     * Holds a group row's views; getGroupView stores one as the row's tag, so a recycled row skips
     * the lookups.
     */
    public class GroupViewHolder {
        public TextView nameText;
        public ImageView expandIcon;
        public TextView sizeText;
        public View loadView;
        public ImageView checkIcon;
        public View contentView;
    }

    private static class ChildViewHolder {
        TextView nameText;
        TextView sizeText;
        ImageView checkIcon;
    }

    private final Context context;
    /**
     * One entry per group row; the same objects are the keys of groupItemMap.
     */
    private final List<JunkCleanInfo> infoList;
    private final HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> groupItemMap;
    /**
     * Maps an item to its sub-items; an item with a non-empty list is counted and clicked through
     * those sub-items.
     */
    private final HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> secondItemMap;
    /** Items whose sub-items are shown. */
    private final HashSet<JunkCleanInfo> openItems = new HashSet<JunkCleanInfo>();
    /**
     * Gates every click handler and switches the group sizes from found to ticked.
     */
    private boolean scanFinish;
    /**
     * The tint for checks, sizes and the load bar; it stays 0 until setThemeColor is called.
     */
    private int themeColor;
    private OnItemChangeListener listener;

    public JunkCleanTypeListAdapter(Context context, List<JunkCleanInfo> infoList,
                                    HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> groupItemMap,
                                    HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> secondItemMap) {
        this.context = context;
        this.infoList = infoList;
        this.groupItemMap = groupItemMap;
        this.secondItemMap = secondItemMap;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

    /**
     * After the scan, ticks can be changed and groups show their ticked size.
     */
    public void setScanFinish(boolean finish) {
        scanFinish = finish;
    }

    /**
     * A type's items changed: its row takes the size of all of them.
     */
    public void refreshType(IJunkType type) {
        // Every group of that type is updated, and the sum takes each item's own size whether it
        // is ticked or not.
        for (JunkCleanInfo group : infoList) {
            if (group.getType() == type) {
                long size = 0;
                ArrayList<JunkCleanInfo> items = groupItemMap.get(group);
                if (items != null) {
                    for (JunkCleanInfo item : items) {
                        size += item.getFileSize();
                    }
                }
                group.setFileSize(size);
            }
        }
    }

    /**
     * The size that a clean would free now.
     */
    public long computeSelectedSize() {
        // Sums selectedSize over all groups, so it follows the same item and sub-item rules.
        long size = 0;
        for (JunkCleanInfo group : infoList) {
            size += selectedSize(group);
        }
        return size;
    }

    /**
     * A ticked item without sub-items adds its own size. A ticked item with sub-items adds only
     * its ticked sub-items; e.g. sub-items of 10 (ticked) and 20 (unticked) add 10. An unticked
     * item adds nothing, even if some of its sub-items are ticked.
     */
    private long selectedSize(JunkCleanInfo group) {
        long size = 0;
        ArrayList<JunkCleanInfo> items = groupItemMap.get(group);
        if (items != null) {
            for (JunkCleanInfo item : items) {
                if (!item.isChoosed()) {
                    continue;
                }
                ArrayList<JunkCleanInfo> subs = secondItemMap.get(item);
                if (subs == null || subs.isEmpty()) {
                    size += item.getFileSize();
                    continue;
                }
                for (JunkCleanInfo sub : subs) {
                    if (sub.isChoosed()) {
                        size += sub.getFileSize();
                    }
                }
            }
        }
        return size;
    }

    public GroupViewHolder createGroupViewHolder() {
        return new GroupViewHolder();
    }

    /**
     * None, some or all of the group's items ticked.
     */
    public int getGroupCheckStatus(int groupPosition) {
        ArrayList<JunkCleanInfo> items = groupItemMap.get(getGroup(groupPosition));
        int chosen = 0;
        if (items != null) {
            for (JunkCleanInfo item : items) {
                if (item.isChoosed()) {
                    chosen++;
                }
            }
        }
        // A missing or empty list gives NONE, so items.size() below is reached only with a list;
        // e.g. 2 of 3 items ticked gives PART.
        if (chosen == 0) {
            return CHECK_NONE;
        }
        return chosen == items.size() ? CHECK_ALL : CHECK_PART;
    }

    public void updateCheckView(ImageView view, int status) {
        if (status == CHECK_NONE) {
            view.setImageResource(R.drawable.junk_clean_check_none);
            // A recycled view may still carry the theme tint, so the tint is cleared for the empty
            // box.
            view.clearColorFilter();
        } else {
            view.setImageResource(status == CHECK_ALL ? R.drawable.junk_clean_check_all : R.drawable.junk_clean_check_part);
            view.setColorFilter(themeColor);
        }
    }

    /**
     * While scanning the size found so far, then the size ticked.
     */
    public void updateGroupSize(JunkCleanInfo group, TextView sizeText) {
        // Before setScanFinish(true) this is the size that refreshType stored in the group; after
        // it, this is the ticked size.
        sizeText.setText(SizeFormatter.formatSize(scanFinish ? selectedSize(group) : group.getFileSize()));
        sizeText.setTextColor(themeColor);
    }

    /**
     * After this no listener is told of changes, and every item shows as closed.
     */
    public void release() {
        listener = null;
        openItems.clear();
    }

    /**
     * The same rule as the pinned header: a ticked group unticks its items, otherwise all items
     * with a size are ticked.
     */
    private void toggleGroup(JunkCleanInfo group) {
        // Flips the group from its own flag, not from its items' ticks. Zero-size items keep their
        // tick and sub-items are not touched, so a ticked item with sub-items counts only the
        // sub-items already ticked. E.g. an unticked group with items of 0, 5 and 7 bytes ticks
        // the 5 and the 7 and marks the group ticked. The size passed on is the group's ticked
        // size after the change, which is 0 after unticking.
        boolean isChoosed = group.isChoosed();
        ArrayList<JunkCleanInfo> items = groupItemMap.get(group);
        if (items == null || items.isEmpty()) {
            return;
        }
        for (JunkCleanInfo item : items) {
            if (item.getFileSize() > 0) {
                item.setIsChoosed(!isChoosed);
            }
        }
        group.setIsChoosed(!isChoosed);
        changed(selectedSize(group));
    }

    /**
     * An item takes its sub-items along; a sub-item leaves its item ticked while any sub-item is.
     * The group is ticked when all its items are.
     */
    private void toggleRow(int groupPosition, JunkCleanInfo row) {
        // The group must have an item list, since the row came from it; items without sub-items
        // are skipped in the loop, so a plain item only flips itself.
        boolean choose = !row.isChoosed();
        row.setIsChoosed(choose);
        JunkCleanInfo group = getGroup(groupPosition);
        ArrayList<JunkCleanInfo> items = groupItemMap.get(group);
        for (JunkCleanInfo item : items) {
            ArrayList<JunkCleanInfo> subs = secondItemMap.get(item);
            if (subs == null) {
                continue;
            }
            // The tapped item pushes its new tick down to every one of its sub-items.
            if (item.equals(row)) {
                for (JunkCleanInfo sub : subs) {
                    sub.setIsChoosed(choose);
                }
            } else if (subs.contains(row)) {
                // The parent of a tapped sub-item stays ticked while at least one of its sub-items
                // is; unticking the last ticked sub-item unticks the parent.
                boolean any = false;
                for (JunkCleanInfo sub : subs) {
                    any |= sub.isChoosed();
                }
                item.setIsChoosed(any);
            }
        }
        // The group's flag is derived from the items after they have changed, so this step must
        // come last.
        group.setIsChoosed(getGroupCheckStatus(groupPosition) == CHECK_ALL);
        // The size passed on is the tapped row's own, not the total; computeSelectedSize gives the
        // total.
        changed(row.getFileSize());
    }

    private void changed(long size) {
        notifyDataSetChanged();
        // The listener is skipped once release has run.
        if (listener != null) {
            listener.onSelectionChanged(size);
            listener.onGroupChanged();
        }
    }

    /**
     * An item with sub-items opens or closes; a sub-item of an app opens the app's detail page,
     * where its own cache can be cleared; any other row changes its tick.
     */
    private void onRowClick(int groupPosition, JunkCleanInfo row) {
        ArrayList<JunkCleanInfo> subs = secondItemMap.get(row);
        if (subs != null && !subs.isEmpty()) {
            // remove returns false when the item was closed, so this one call closes an open item
            // and, through add, opens a closed one.
            if (!openItems.remove(row)) {
                openItems.add(row);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onGroupChanged();
            }
        } else if (!groupItemMap.get(getGroup(groupPosition)).contains(row) && row.getPackageName() != null) {
            // Reached only for a row that is not one of the group's items, that is a sub-item, and
            // that has a package name; a sub-item without a package name is ticked instead.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + row.getPackageName()));
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (listener != null) {
                listener.onAppDetailOpened(row.getPackageName());
            }
        } else {
            // Items with no sub-item list, or an empty one, land here and just change their tick.
            toggleRow(groupPosition, row);
        }
    }

    /** The group's items, each followed by its sub-items while it is open. */
    private List<JunkCleanInfo> childRows(int groupPosition) {
        // Rebuilt on every call, and both getChildrenCount and getChild call it. E.g. item A, open
        // with sub-items a1 and a2, followed by item B, gives the rows A, a1, a2, B, so child 2 is
        // a2.
        List<JunkCleanInfo> rows = new ArrayList<JunkCleanInfo>();
        ArrayList<JunkCleanInfo> items = groupItemMap.get(getGroup(groupPosition));
        if (items != null) {
            for (JunkCleanInfo item : items) {
                rows.add(item);
                ArrayList<JunkCleanInfo> subs = secondItemMap.get(item);
                if (subs != null && openItems.contains(item)) {
                    rows.addAll(subs);
                }
            }
        }
        return rows;
    }

    @Override
    public int getGroupCount() {
        return infoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childRows(groupPosition).size();
    }

    @Override
    public JunkCleanInfo getGroup(int groupPosition) {
        return infoList.get(groupPosition);
    }

    @Override
    public JunkCleanInfo getChild(int groupPosition, int childPosition) {
        return childRows(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are positions, which shift as items open, and hasStableIds answers false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_clean_group_item, parent, false);
            holder = createGroupViewHolder();
            holder.nameText = convertView.findViewById(R.id.junk_clean_group_name);
            holder.expandIcon = convertView.findViewById(R.id.junk_clean_group_expand);
            holder.sizeText = convertView.findViewById(R.id.junk_clean_group_size);
            holder.loadView = convertView.findViewById(R.id.junk_clean_group_load);
            holder.checkIcon = convertView.findViewById(R.id.junk_clean_group_finish);
            holder.contentView = convertView.findViewById(R.id.junk_clean_group_content);
            // Set once per inflated view; the group is read from the tag, which is refreshed on
            // every bind, so a recycled view toggles the group it now shows.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scanFinish) {
                        toggleGroup((JunkCleanInfo) v.getTag());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        JunkCleanInfo group = getGroup(groupPosition);
        holder.nameText.setText(group.getName());
        holder.checkIcon.setTag(group);
        // A type still scanning shows the spinner instead of its tick.
        boolean finished = group.isScanFinish();
        convertView.findViewById(R.id.junk_clean_group_loading).setVisibility(finished ? View.GONE : View.VISIBLE);
        holder.checkIcon.setVisibility(finished ? View.VISIBLE : View.GONE);
        updateCheckView(holder.checkIcon, getGroupCheckStatus(groupPosition));
        updateGroupSize(group, holder.sizeText);
        int childCount = getChildrenCount(groupPosition);
        // INVISIBLE keeps the arrow's space when a group has no rows.
        holder.expandIcon.setVisibility(childCount > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.expandIcon.setBackgroundResource(isExpanded ? R.drawable.common_group_up : R.drawable.common_group_down);
        holder.loadView.setBackgroundColor(themeColor);
        // The theme-coloured bar shows only for a finished group that has rows and is not
        // BIG_FILE.
        holder.loadView.setVisibility(finished && childCount > 0 && group.getType() != IJunkType.BIG_FILE
                ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_clean_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.nameText = convertView.findViewById(R.id.junk_clean_child_name);
            holder.sizeText = convertView.findViewById(R.id.junk_clean_child_size);
            holder.checkIcon = convertView.findViewById(R.id.junk_clean_child_check);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final JunkCleanInfo row = getChild(groupPosition, childPosition);
        // Group items and sub-items are told apart by whether the row is in the group's item list,
        // and each kind gets its own indent.
        boolean isItem = groupItemMap.get(getGroup(groupPosition)).contains(row);
        int indent = context.getResources().getDimensionPixelSize(
                isItem ? R.dimen.junk_clean_item_indent : R.dimen.junk_clean_sub_item_indent);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
                convertView.getPaddingBottom());
        holder.nameText.setText(row.getName());
        holder.sizeText.setText(SizeFormatter.formatSize(row.getFileSize()));
        updateCheckView(holder.checkIcon, row.isChoosed() ? CHECK_ALL : CHECK_NONE);
        // The listeners are set on every bind so that they capture this row and group. The check
        // box toggles the row even when it has sub-items, while a tap on the rest of such a row
        // opens or closes it instead.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanFinish) {
                    toggleRow(groupPosition, row);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanFinish) {
                    onRowClick(groupPosition, row);
                }
            }
        });
        return convertView;
    }
}
