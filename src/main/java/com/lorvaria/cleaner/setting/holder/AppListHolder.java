/*
 * Holds the views of one app-picker row and keeps the row's check box in step with its bound
 * AppInfo. bindViews must run once per row view before bind, which then attaches an app each time
 * the row is reused. A click on the box or on the whole row writes the new state into the app and
 * passes it to the listener.
 */
package com.lorvaria.cleaner.setting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import unnamed.AppIconLoader;
import unnamed.AppInfo;

/**
 * Row holder of the app picker (app_list_item): icon, name, a check box, and the section letter.
 */
public class AppListHolder {

    public interface OnCheckChangedListener {
        void onCheckChanged(AppInfo app, boolean isChecked);
    }

    private ImageView iconView;
    private TextView nameView;
    private CheckBox checkBox;
    private View itemLayout;
    private AppInfo app;
    private OnCheckChangedListener checkListener;
    /**
     * Public, and not set by bind, so the caller fills them.
     */
    public TextView catalogView;
    public TextView lineView;

    public void bindViews(View convertView) {
        iconView = (ImageView) convertView.findViewById(R.id.applist_icon);
        nameView = (TextView) convertView.findViewById(R.id.applist_name);
        catalogView = (TextView) convertView.findViewById(R.id.catalog);
        lineView = (TextView) convertView.findViewById(R.id.app_list_line);
        checkBox = (CheckBox) convertView.findViewById(R.id.applist_checkbox);
        itemLayout = convertView.findViewById(R.id.applist_item_layout);
        // The box toggles itself before this click runs, so isChecked already holds the new state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChecked(checkBox.isChecked());
            }
        });
        // A click elsewhere on the row flips the box by hand, then reports the new state the same
        // way.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                notifyChecked(checkBox.isChecked());
            }
        });
    }

    private void notifyChecked(boolean checked) {
        // Clicks before the first bind are ignored, and no app is changed.
        if (app == null) {
            return;
        }
        app.setChecked(checked);
        if (checkListener != null) {
            checkListener.onCheckChanged(app, checked);
        }
    }

    public void bind(AppInfo app) {
        this.app = app;
        // Icons are cached in memory; the launcher icon shows while loading, for an empty uri and
        // on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        AppIconLoader.displayIcon(app.getPackageName(), iconView, options);
        nameView.setText(app.getAppName());
        // Setting the box here fires no callback, because only click listeners are attached, so
        // binding a reused row changes no app.
        checkBox.setChecked(app.isChecked());
    }

    public void setCheckListener(OnCheckChangedListener checkListener) {
        this.checkListener = checkListener;
    }
}
