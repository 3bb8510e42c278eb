/*
 * Shows a list of drawables as square icon cells in a RecyclerView; setData replaces the whole
 * list and redraws every cell.
 */
package com.lorvaria.cleaner.main.adapters;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of app icons.
 */
public class PowerSavingAppListAdapter extends RecyclerView.Adapter<PowerSavingAppListAdapter.IconHolder> {

    private final ArrayList<Drawable> icons = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * only after another setData; a null list throws.
     */
    public void setData(List<Drawable> data) {
        icons.clear();
        icons.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Each cell is 40 dp converted to pixels, with a margin of an eighth of that on each side;
        // at density 2.0 the cell is 80 px with 10 px margins.
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = size / 8;
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        IconHolder(ImageView view) {
            super(view);
        }
    }
}
