/*
 * Lists the apps handed to setData, one row each with the app's icon, its name and a remove button
 * whose click passes that row's app to AppManager.unignoreApp. The adapter never edits the list
 * itself; the new list must come back through setData.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.AppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * The ignore list: each row has a remove button that takes the app off the list through AppManager
 * (which then sends the new list, 20303).
 */
public class BlankTaskAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final AppManager appManager;
    /**
     * Starts empty, so getCount returns 0 before the first setData.
     */
    private ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Icons are cached in memory, and the launcher icon stands in while loading, for an empty uri
     * and on failure.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .build();

    public BlankTaskAdapter(Activity activity, AppManager appManager) {
        this.inflater = LayoutInflater.from(activity);
        this.appManager = appManager;
    }

    public void setData(ArrayList<AppInfo> apps) {
        // The list is held by reference, not copied, so later changes to it by the caller show
        // only after notifyDataSetChanged.
        this.apps = apps;
        notifyDataSetChanged();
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
        // The id is the position, so ids do not follow an app across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.blank_task_ignore_list_item, parent, false);
        }
        final AppInfo app = apps.get(position);
        AppIconLoader.displayIcon(app.getPackageName(), (ImageView) convertView.findViewById(R.id.ignore_item_icon), options);
        ((TextView) convertView.findViewById(R.id.ignore_item_name)).setText(app.getAppName());
        // The listener is set anew on each bind, so a recycled row removes the app now shown in
        // it.
        convertView.findViewById(R.id.ignore_item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appManager.unignoreApp(app);
            }
        });
        return convertView;
    }
}
