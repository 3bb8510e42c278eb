/*
 * Shows a list of BoostAppInfo rows, each with a name, a size, an icon and a check box whose tick
 * is written straight back into the item's selected flag. The adapter keeps the caller's list
 * itself, so the ticks made in the rows are what getSelectedItems later reads. Each row is a
 * BoostListItem view wrapped in an ItemHolder.
 */
package com.lorvaria.cleaner.boost.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;

import java.util.ArrayList;

import unnamed.AppIconLoader;
import unnamed.BoostAppInfo;

/**
 * The CPU cooler's list of running apps, each with a tick that chooses it for the boost.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ItemHolder> {

    private final LayoutInflater inflater;
    private ArrayList<BoostAppInfo> items;

    public ResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list itself and does not notify, so the rows change only once the caller notifies
     * the adapter.
     */
    public void setItems(ArrayList<BoostAppInfo> items) {
        this.items = items;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /**
     * Builds a new list of the ticked items in list order; it is empty, never null, when there are
     * no items or none are ticked.
     */
    public ArrayList<BoostAppInfo> getSelectedItems() {
        ArrayList<BoostAppInfo> selected = new ArrayList<>();
        if (items != null) {
            for (BoostAppInfo item : items) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of boost_list_item must be a BoostListItem, or this cast fails.
        return new ItemHolder((BoostListItem) inflater.inflate(R.layout.boost_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final BoostAppInfo item = items.get(position);
        BoostListItem view = holder.item;
        view.getNameText().setText(item.getAppName());
        String[] size = item.getSizeParts();
        // The size arrives as two parts joined by a space, e.g. {"12.5", "MB"} shows as "12.5 MB".
        view.getSizeText().setText(size[0] + " " + size[1]);
        AppIconLoader.displayIcon(item.getPackageName(), view.getIcon(), null);
        view.getBottomLine().setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        // The old listener is removed first because the holder may be recycled; otherwise
        // setChecked would fire it and write this item's tick into the item the row showed before.
        view.getSelectBox().setOnCheckedChangeListener(null);
        view.getSelectBox().setChecked(item.isSelected());
        view.getSelectBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final BoostListItem item;

        ItemHolder(BoostListItem item) {
            super(item);
            this.item = item;
        }
    }
}
