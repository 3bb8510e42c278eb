/*
 * Holds the views of the uninstall page and the three dialogs that can appear over it. inflate
 * must run first, since every view getter and show or hide method reads fields it sets. Each
 * dialog has a show method that first dismisses any earlier one of its kind and a dismiss method
 * that nulls the field, so at most one of each is open and its getter returns null once it is
 * gone. destroy dismisses all three, for use when the page goes away.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.dialog.BatchUninstallDialog;
import com.lorvaria.cleaner.appmanager.dialog.UninstallConfirmDialog;

import java.util.ArrayList;

import unnamed.AppInfo;

/**
 * Views of UninstallFragment: the sort bar, the list with its loading view, the uninstall button,
 * and the detail, confirm and batch-result dialogs.
 */
public class UninstallViewDelegate {
    private View sortBar;
    private TextView sizeSortView;
    private TextView dateSortView;
    private TextView usageSortView;
    private View selectTips;
    private RecyclerView recyclerView;
    private View loadingView;
    private View uninstallButton;
    private AlertDialog detailDialog;
    private UninstallConfirmDialog uninstallConfirmDialog;
    private BatchUninstallDialog batchUninstallDialog;

    /**
     * Inflated without a parent; each findViewById returns null if the layout lacks that id, and
     * later calls on it would then throw.
     */
    public View inflate(LayoutInflater inflater, int layoutId) {
        View rootView = inflater.inflate(layoutId, null);
        sortBar = rootView.findViewById(R.id.uninstall_sort_bar);
        sizeSortView = (TextView) rootView.findViewById(R.id.uninstall_sort_size);
        dateSortView = (TextView) rootView.findViewById(R.id.uninstall_sort_date);
        usageSortView = (TextView) rootView.findViewById(R.id.uninstall_sort_usage);
        selectTips = rootView.findViewById(R.id.uninstall_select_tips);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.uninstall_recycler);
        loadingView = rootView.findViewById(R.id.uninstall_loading);
        uninstallButton = rootView.findViewById(R.id.uninstall_button);
        return rootView;
    }

    public TextView getSizeSortView() {
        return sizeSortView;
    }

    public TextView getDateSortView() {
        return dateSortView;
    }

    public TextView getUsageSortView() {
        return usageSortView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getUninstallButton() {
        return uninstallButton;
    }

    /**
     * Hides with GONE, so the list takes the space the loading view held.
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Hides the selection tips and shows the list in one step.
     */
    public void showContent() {
        selectTips.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showSelectTips() {
        selectTips.setVisibility(View.VISIBLE);
    }

    /**
     * Only makes the bar visible; it does not change any sort state.
     */
    public void refreshSortBar() {
        sortBar.setVisibility(View.VISIBLE);
    }

    public void showUninstallButton() {
        uninstallButton.setVisibility(View.VISIBLE);
    }

    public void hideUninstallButton() {
        uninstallButton.setVisibility(View.GONE);
    }

    /** The app's version, size and install date, with open, cancel and uninstall buttons. */
    public void showDetailDialog(AppInfo app, Activity activity, View.OnClickListener openListener,
                                 View.OnClickListener cancelListener, View.OnClickListener uninstallListener) {
        // Closes any earlier detail dialog so only one is open.
        dismissDetailDialog();
        // The install time is formatted with the device's own date format settings.
        String message = activity.getString(R.string.app_manage_detail_message, app.getVersionName(),
                app.getSizeText(), DateFormat.getDateFormat(activity).format(app.getInstallTime()));
        // Buttons get no listener here because the listeners are set on the buttons after show,
        // which also keeps a click from closing the dialog by default.
        detailDialog = new AlertDialog.Builder(activity)
                .setTitle(app.getAppName())
                .setMessage(message)
                .setNeutralButton(R.string.app_manage_open, null)
                .setNegativeButton(R.string.app_manage_cancel, null)
                .setPositiveButton(R.string.app_manage_uninstall, null)
                .show();
        // getButton returns the buttons only after show, which is why this follows the builder.
        detailDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(openListener);
        detailDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        detailDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(uninstallListener);
    }

    public void dismissDetailDialog() {
        if (detailDialog != null) {
            detailDialog.dismiss();
            detailDialog = null;
        }
    }

    public void showUninstallDialog(ArrayList<AppInfo> apps, Activity activity, View.OnClickListener cancelListener,
                                    View.OnClickListener confirmListener) {
        // Closes any earlier confirm dialog before building a new one.
        dismissUninstallDialog();
        uninstallConfirmDialog = new UninstallConfirmDialog(activity, apps, cancelListener, confirmListener);
        uninstallConfirmDialog.show();
    }

    /**
     * Null before the first show and after a dismiss; the check box inside is null until the
     * dialog has been shown.
     */
    public UninstallConfirmDialog getUninstallConfirmDialog() {
        return uninstallConfirmDialog;
    }

    public void dismissUninstallDialog() {
        if (uninstallConfirmDialog != null) {
            uninstallConfirmDialog.dismiss();
            uninstallConfirmDialog = null;
        }
    }

    public void showBatchUninstallDialog(ArrayList<AppInfo> apps, Activity activity, View.OnClickListener okListener,
                                         boolean offerClean) {
        // Closes any earlier result dialog before building a new one.
        dismissBatchUninstallDialog();
        batchUninstallDialog = new BatchUninstallDialog(activity, apps, okListener, offerClean);
        batchUninstallDialog.show();
    }

    /**
     * Null before the first show and after a dismiss.
     */
    public BatchUninstallDialog getBatchUninstallDialog() {
        return batchUninstallDialog;
    }

    public void dismissBatchUninstallDialog() {
        if (batchUninstallDialog != null) {
            batchUninstallDialog.dismiss();
            batchUninstallDialog = null;
        }
    }

    /**
     * Safe to call when no dialog is open, since each dismiss checks for null.
     */
    public void destroy() {
        dismissDetailDialog();
        dismissUninstallDialog();
        dismissBatchUninstallDialog();
    }
}
