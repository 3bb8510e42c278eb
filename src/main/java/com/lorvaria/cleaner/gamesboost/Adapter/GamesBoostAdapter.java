/*
 * Shows the saved boosted games in a grid followed by an add cell and a delete cell.
 * onBindViewHolder picks the cell kind from the position: games are bound from the list, while the
 * two trailing cells get fixed icons and click handlers that call the listener. Tapping the delete
 * cell turns on selectionMode and rebinds everything so that each game shows its delete icon.
 * Tapping a game's delete icon then reports its position through onItemRemove. Each holder
 * receives the listener when it is created, so setListener must be called before the grid creates
 * its holders.
 */
package com.lorvaria.cleaner.gamesboost.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import unnamed.AppIconLoader;

public class GamesBoostAdapter extends RecyclerView.Adapter<GamesBoostAdapter.ViewHolder>{
    private ArrayList<GameBoostAppInfo> games;
    private GamesBoostAdapterListener listener;
    private boolean selectionMode;

    public GamesBoostAdapter(ArrayList<GameBoostAppInfo> games) {
        this.games = games;
    }

    // the last two positions hold the add and delete buttons
    @Override
    public int getItemCount() {
        // With three games the count is 5: positions 0 to 2 are games, 3 is add and 4 is delete.
        // With no games, only the add and delete cells remain, at 0 and 1.
        return games.size() + 2;
    }

    public ArrayList<GameBoostAppInfo> getGames() {
        return games;
    }

    /**
     * Does not notify the view; the caller must call notifyDataSetChanged after swapping the list.
     */
    public void setGames(ArrayList<GameBoostAppInfo> games) {
        this.games = games;
    }

    public GamesBoostAdapterListener getListener() {
        return listener;
    }

    /**
     * Does not rebind by itself; the visible delete icons change only after a notify.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * The itemLayout listener set here is replaced on every bind in onBindViewHolder. The delete
     * icon removes its game.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView iconView;
        TextView nameView;
        RelativeLayout itemLayout;
        ImageView deleteView;
        GamesBoostAdapterListener listener;

        public ViewHolder(View itemView, GamesBoostAdapterListener listener) {
            super(itemView);
            this.listener = listener;
            iconView = itemView.findViewById(R.id.iv_app_icon);
            deleteView = itemView.findViewById(R.id.iv_delete);
            itemLayout = itemView.findViewById(R.id.rl_item);
            nameView = itemView.findViewById(R.id.tv_app_name);

            itemLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // getAdapterPosition gives the position at the moment of the tap, not the one from the
            // last bind.
            if (v == deleteView && listener != null) {
                listener.onItemRemove(getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface GamesBoostAdapterListener {
        void onItemClick(int position);
        void onAddClick();
        void onItemRemove(int position);
        void onDeleteModeStart();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_boost_item, null);
        return new ViewHolder(view, listener);
    }

    public void setListener(GamesBoostAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions are counted from the end, so this branch and the next cover the two cells past
        // the game list.
        if(position == getItemCount() - 2) {
            holder.iconView.setImageResource(R.drawable.game_boost_item_add);
            holder.nameView.setText("");
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(getListener() != null) {
                        // selectionMode is cleared without a rebind, so delete icons already on
                        // screen change only at the next notify.
                        selectionMode = false;
                        listener.onAddClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.deleteView.setVisibility(View.GONE);
        } else if(position == getItemCount() - 1) {
            holder.nameView.setText("");
            holder.iconView.setImageResource(R.drawable.game_boost_item_delete);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(GamesBoostAdapter.this.listener != null) {
                        selectionMode = true;
                        listener.onDeleteModeStart();
                        // The full rebind is what makes every game cell show its delete icon.
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.deleteView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both states because a holder may be reused from a cell bound in
            // the other state.
            if(selectionMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .build();
            AppIconLoader.displayIcon(games.get(position).getPackageName(), holder.iconView, options);
            holder.nameView.setText(games.get(position).getAppName());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // position is the one captured at this bind. Removals in the activity call
                    // notifyDataSetChanged, which rebinds the cells and refreshes it.
                    listener.onItemClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
