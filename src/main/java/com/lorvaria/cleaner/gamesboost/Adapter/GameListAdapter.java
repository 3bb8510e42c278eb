/*
 * Backs a sectioned, checkable list of apps for AddGameListActivity. getView inflates or reuses a
 * row and hands it to a GameListHolder. It re-attaches a check listener that mirrors each check
 * into selectedGames and selectedSnapshot, then passes the snapshot to the activity's
 * updateAddButton. Section headers come from the uppercased first character of each app's sort
 * letters: a row shows its letter only when getPositionForSection finds it as the first row with
 * that character. The constructor casts its argument, so only an AddGameListActivity may be
 * passed.
 */
package com.lorvaria.cleaner.gamesboost.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.gamesboost.AddGameListActivity;
import com.lorvaria.cleaner.setting.holder.AppListHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;

public class GameListAdapter extends BaseAdapter implements SectionIndexer {
    private AddGameListActivity activity;
    private LayoutInflater inflater;
    private List<AppInfo> games = new ArrayList<>();
    private List<AppInfo> selectedGames;
    /**
     * Gets the same adds and removes as selectedGames. clearSelectedGames empties both lists, and
     * this is the list passed to updateAddButton.
     */
    private List<AppInfo> selectedSnapshot;

    public GameListAdapter(Activity activity) {
        this.activity = (AddGameListActivity) activity;
        this.inflater = LayoutInflater.from(activity);
        this.selectedGames = new ArrayList<>();
        this.selectedSnapshot = new ArrayList<>();
    }

    /**
     * Unchecks each selected game and marks it added, but leaves both lists in place.
     * clearSelectedGames empties them, so calling that first would leave this loop nothing to
     * reset.
     */
    public void resetSelection() {
        for(AppInfo app : selectedGames) {
            app.setChecked(false);
            app.setAdded(true);
        }
    }

    public void clearSelectedGames() {
        selectedSnapshot.clear();
        selectedGames.clear();
    }

    /**
     * Returns null rather than an empty list when no games are set, so callers must check for
     * null.
     */
    public List<AppInfo> getGames() {
        if(games.isEmpty()) {
            return null;
        }else{
            return games;
        }
    }

    /**
     * Only clears the check flag on each selected app; unlike clearSelectedGames, both lists keep
     * their entries.
     */
    public void deselectAll() {
        for(AppInfo app : selectedGames) {
            app.setChecked(false);
        }
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Section numbers are character values: sort letters "bee" give 'B', and this returns the
     * first position whose uppercased first character matches, or -1. Every app's sort letters
     * must be non-empty, since charAt(0) is read. The scan starts at 0 on each call, so each call
     * costs time in proportion to the list length.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = games.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the same character value that getPositionForSection compares against, so the two
        // stay in step.
        return games.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameListHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);
            holder      = new GameListHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GameListHolder)convertView.getTag();
        }

        // The listener is replaced on every call so that a reused row reports to this adapter. The
        // contains check stops a game being added twice if the same check is reported again.
        holder.setCheckListener(new AppListHolder.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(AppInfo app, boolean isChecked) {
                if (isChecked) {
                    if (!selectedGames.contains(app)) {
                        selectedGames.add(app);
                        selectedSnapshot.add(app);
                    }
                } else {
                    selectedGames.remove(app);
                    selectedSnapshot.remove(app);
                }

                activity.updateAddButton(selectedSnapshot);
            }
        });

        AppInfo game =  games.get(position);
        // With sort letters A, A, B at positions 0 to 2, positions 0 and 2 show their letter, and
        // position 1 shows the divider line instead.
        int section = getSectionForPosition(position);
        // show the catalog letter only on the first item of each section
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(game.getSortLetters());
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.catalogView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.bind(game);
        return convertView;
    }

    /**
     * A null list is ignored and the previous one kept. Otherwise the caller's list object itself
     * is kept, so later changes to it show up at the next refresh.
     */
    public void setGames(List<AppInfo> games) {
        if(games == null) {
            return ;
        }
        this.games = games;
        notifyDataSetChanged();
    }
}
