/*
 * Shows boosted games as a row of shortcut cells followed by one add cell. Each holder's item view
 * starts with a listener that reports its current position through onItemClick. onBindViewHolder
 * swaps that listener for an add listener on the last cell, and getItemViewType keeps that cell in
 * holders of its own. Holders receive the listener when they are created, so setListener must come
 * before the list creates them.
 */
package com.lorvaria.cleaner.gamesboost.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.gamesboost.View.GameBoostItemShortcutView;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import unnamed.AppIconLoader;

public class GamesBoostShortcutAdapter extends RecyclerView.Adapter<GamesBoostShortcutAdapter.ViewHolder> {
    private ArrayList<GameBoostAppInfo> games;
    private ShortcutAdapterListener listener;

    public GamesBoostShortcutAdapter(ArrayList<GameBoostAppInfo> games) {
        this.games = games;
    }

    public ShortcutAdapterListener getListener() {
        return listener;
    }

    public void setListener(ShortcutAdapterListener listener) {
        this.listener = listener;
    }

    public interface ShortcutAdapterListener {
        void onItemClick(int position);
        void onAddClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        GameBoostItemShortcutView shortcutView;

        public ViewHolder(View itemView, final ShortcutAdapterListener listener) {
            super(itemView);
            shortcutView = itemView.findViewById(R.id.game_boost_shortcut);
            shortcutView.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the reported position follows the
                    // holder as it is rebound to other games.
                    listener.onItemClick(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    // the last position holds the add button
    @Override
    public int getItemCount() {
        // With two games the count is 3, and position 2 is the add cell.
        return games.size() + 1;
    }

    // The add cell has a view type of its own, so its holder, with its own click listener, is
    // never reused for a game.
    @Override
    public int getItemViewType(int position) {
        // For two games, positions 0 and 1 get type 0 and position 2 gets type 1; only the last
        // position is ever type 1.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the binding differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_boost_shortcut_item, null);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind because a holder is reused for other cells of its kind.
        holder.shortcutView.getNameView().setTextColor(Color.WHITE);
        if(position == getItemCount() - 1) {
            holder.shortcutView.getIconView().setImageResource(R.drawable.game_boost_shortcut_add);
            holder.shortcutView.getNameView().setText(R.string.games_boost_add);
            holder.shortcutView.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at tap time through getListener, so a listener set
                    // after binding still takes effect.
                    ShortcutAdapterListener listener = getListener();
                    if(listener != null) {
                        listener.onAddClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // The launcher icon is shown while loading, for an empty source and on failure; icons
            // are cached in memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .build();
            AppIconLoader.displayIcon(games.get(position).getPackageName(), holder.shortcutView.getIconView(), options);
            holder.shortcutView.getNameView().setText(games.get(position).getAppName());
        }
    }
}
