/*
 * Lists the apps shown in the uninstall confirm dialog, one icon-and-size item per AppInfo in the
 * list passed to setAppList. Horizontal padding is halved at the outer ends of the list.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.view.recycler.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import unnamed.AppIconLoader;
import unnamed.AppInfo;

public class UninstallConfirmDialogAppAdapter extends BaseAdapter<UninstallConfirmDialogAppAdapter.DialogAppViewHolder> {

    private Context context;
    private ArrayList<AppInfo> appList;

    private int horizontalMargin;

    public ArrayList<AppInfo> getAppList() {
        return appList;
    }

    @Override
    public int getItemCount() {
        // A null list gives no items. The list reference is kept as passed, so later changes to it
        // show only after a notify.
        if (appList != null) {
            return appList.size();
        } else {
            return 0;
        }
    }

    DisplayImageOptions imageOptions;

    class DialogAppViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView iconView;
        private TextView sizeView;

        /**
         * Looks up the icon and size views once per holder, so binding does not search the layout
         * again.
         */
        public DialogAppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.item_img);
            this.sizeView = (TextView) this.itemView.findViewById(R.id.item_size);
        }
    }

    @Override
    public DialogAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogAppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_manage_uninstall_confirm_dialog_app_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DialogAppViewHolder viewHolder = (DialogAppViewHolder) holder;
        // A null entry keeps the recycled holder's old icon and text but still gets its padding.
        AppInfo appInfo = appList.get(position);
        if (appInfo != null) {
            AppIconLoader.displayImage(appInfo.getIconUri(), viewHolder.iconView, imageOptions);
            viewHolder.sizeView.setText(appInfo.getSizeText());
        }
        // The outer ends get half the margin: the first item on the left, the last item on the
        // right. For example, a margin of 16 pads the first item 8 left and 16 right. With one
        // item, only the first-item rule applies.
        if (position == 0) {
            viewHolder.itemView.setPadding(horizontalMargin / 2, 0, horizontalMargin, 0);
        } else if (position == appList.size() - 1) {
            viewHolder.itemView.setPadding(horizontalMargin, 0, horizontalMargin / 2, 0);
        } else {
            viewHolder.itemView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        }
    }

    public void setAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
    }

    /**
     * Reads the margin and builds the image options once; the caller's context is stored as
     * passed.
     */
    public UninstallConfirmDialogAppAdapter(Context context) {
        this.context = context;
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.app_manage_uninstall_appinfo_dialog_margin_left);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.showImageOnLoading(R.mipmap.ic_launcher);
        builder.showImageForEmptyUri(R.mipmap.ic_launcher);
        builder.showImageOnFail(R.mipmap.ic_launcher);
        this.imageOptions = builder.build();
    }

}
