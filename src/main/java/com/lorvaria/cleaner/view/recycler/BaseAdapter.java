package com.lorvaria.cleaner.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the cleaner's lists. Rows of several holder types share one adapter, so it binds plain
 * {@link RecyclerView.ViewHolder}s; VH names the subclass's own holder.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
