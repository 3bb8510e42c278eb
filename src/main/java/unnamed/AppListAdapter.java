/*
 * Shows a sorted app list with a letter header above the first app of each letter, and tracks
 * which apps are ticked. Each row's check listener keeps the selection list in step and passes it
 * to the owning activity. clearSelection or resetSelection then untick the selected apps and empty
 * the list. release also drops the activity, so later check changes update the selection but
 * report nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.setting.activity.AppListActivity;
import com.lorvaria.cleaner.setting.holder.AppListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The A–Z app picker of the ignore list. Each check change hands the selection to
 * AppListActivity.updateAddButton; clearSelection marks the selected apps ignored.
 */
public class AppListAdapter extends BaseAdapter {
    private AppListActivity activity;
    private LayoutInflater inflater;
    private List<AppInfo> apps = new ArrayList<>();
    private final ArrayList<AppInfo> selected = new ArrayList<>();

    public AppListAdapter(Activity activity) {
        // The cast throws ClassCastException unless the given activity is an AppListActivity.
        this.activity = (AppListActivity) activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setData(List<AppInfo> apps) {
        // The list is kept as given, not copied. A letter header appears only at the first
        // position holding that letter, so apps sharing a letter must be adjacent for the headers
        // to group them.
        this.apps = apps;
        notifyDataSetChanged();
    }

    /** Marks the selected apps ignored, unticks them and empties the selection. */
    public void clearSelection() {
        for (AppInfo app : selected) {
            app.setChecked(false);
            app.setIgnored(true);
        }
        selected.clear();
    }

    /** Unticks the selected apps and empties the selection. */
    public void resetSelection() {
        for (AppInfo app : selected) {
            app.setChecked(false);
        }
        selected.clear();
    }

    /** First position whose sort letter is the given one, or -1. */
    public int getPositionForSection(char section) {
        // A linear scan on each call. getView calls it for every row it binds, so binding one row
        // costs time proportional to the list size.
        for (int i = 0; i < apps.size(); i++) {
            // Each app's sort letter must be non-empty; charAt(0) on an empty string throws
            // StringIndexOutOfBoundsException.
            if (apps.get(i).getSortLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        resetSelection();
        activity = null;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);
            holder = new AppListHolder();
            holder.bindViews(convertView);
            holder.setCheckListener(new AppListHolder.OnCheckChangedListener() {
                @Override
                public void onCheckChanged(AppInfo app, boolean isChecked) {
                    // Removing before re-adding keeps each app in the selection at most once, even
                    // if the same check event arrives twice.
                    selected.remove(app);
                    if (isChecked) {
                        selected.add(app);
                    }
                    // After release the activity is null, so the selection still changes but no
                    // button update is sent.
                    if (activity != null) {
                        activity.updateAddButton(selected);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder and listener. The listener gets the app as an
            // argument and reads the shared selection field, so it stays correct when the row is
            // rebound to another position.
            holder = (AppListHolder) convertView.getTag();
        }
        AppInfo app = apps.get(position);
        // The letter shows on the first app of its section only.
        if (position == getPositionForSection(app.getSortLetter().charAt(0))) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(app.getSortLetter());
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.catalogView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.bind(app);
        return convertView;
    }
}
