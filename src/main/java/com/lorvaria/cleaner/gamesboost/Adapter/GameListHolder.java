/*
 * Holds the views of one app row and turns taps into check changes. bindViews must run once on a
 * new row before bind, which loads the icon, sets the name and box state, and installs click
 * listeners on the box and on the whole row. Both taps go through notifyChecked, which reports to
 * the listener set by setCheckListener and then stamps the check time and state on the bound
 * AppInfo.
 */
package com.lorvaria.cleaner.gamesboost.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.setting.holder.AppListHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.AppIconLoader;
import unnamed.AppInfo;

public class GameListHolder {
    private ImageView iconView;
    private TextView nameView;
    private CheckBox checkBox;
    private AppListHolder.OnCheckChangedListener checkListener;
    private AppInfo game;
    public TextView catalogView;
    public TextView lineView;

    private RelativeLayout itemLayout;
    private boolean checked;

    private boolean isUnchecked() {
        return !checkBox.isChecked();
    }

    /**
     * The listener is called before the AppInfo is updated, so inside the callback the app's own
     * checked flag still holds its old value.
     */
    private void notifyChecked(AppInfo game, boolean checked) {
        if(checkListener != null) {
            checkListener.onCheckChanged(game, checked);
        }
        game.setCheckTime(System.currentTimeMillis());
        game.setChecked(checked);
    }

    public void bindViews(View convertView) {
        iconView = (ImageView)convertView.findViewById(R.id.applist_icon);
        nameView = (TextView)convertView.findViewById(R.id.applist_name);
        catalogView = (TextView)convertView.findViewById(R.id.catalog);
        lineView    = (TextView)convertView.findViewById(R.id.app_list_line);
        checkBox    = (CheckBox)convertView.findViewById(R.id.applist_checkbox);
        itemLayout  = (RelativeLayout)convertView.findViewById(R.id.applist_item_layout);
    }

    public void bind(AppInfo game) {
        // A null game leaves the row showing whatever it was last bound to.
        if(game == null) {
            return;
        }
        this.game = game;

        // The launcher icon stands in while loading, for an empty source and on failure; loaded
        // icons are cached in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .build();

        AppIconLoader.displayIcon(game.getPackageName(), iconView, options);
        nameView.setText(game.getAppName());
        checkBox.setChecked(game.isChecked());
        // A CheckBox toggles itself before its click listener runs, so isChecked here already
        // gives the new state. Both listeners read the game field, so they act on the game bound
        // last.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                notifyChecked(GameListHolder.this.game, checkBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap elsewhere on the row toggles the box by hand: an unchecked box becomes
                // checked and is reported as true.
                checked = isUnchecked();
                checkBox.setChecked(checked);
                notifyChecked(GameListHolder.this.game, checked);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setCheckListener(AppListHolder.OnCheckChangedListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface GameCheckListener {
        void onCheckChanged(AppInfo game, boolean isChecked);
    }
}
