/*
 * Inflates the boost page, looks up its views once in createView and hands them out through
 * getters. The show and hide methods switch between the scanning, result-list and empty states and
 * set the status text. It also builds the dialog for one app and the clean dialog, and dismisses
 * the previous one of each kind before showing a new one. createView must run before any other
 * method, because every other method uses the fields it fills.
 */
package com.lorvaria.cleaner.boost.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.view.CleanerScaningView;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.lorvaria.cleaner.view.CommonCleanButton;
import com.lorvaria.cleaner.view.StickyLayout;

import unnamed.BoostAppInfo;
import unnamed.CleanDialog;

/**
 * The views of the boost page and its two dialogs.
 */
public class BoostView {

    private View root;
    private CommonActionBar actionBar;
    private StickyLayout stickyLayout;
    private View headerContent;
    private ImageView logoView;
    private CleanerScaningView progressBar;
    private TextView countText;
    private TextView unitText;
    private TextView statusText;
    private RecyclerView listView;
    private View emptyView;
    private View tipView;
    private CommonCleanButton cleanButton;
    private Dialog itemDialog;
    private CleanDialog cleanDialog;

    /**
     * Every field stays null until this runs, so any getter or show/hide call made earlier returns
     * null or throws. The layout is inflated without a parent, so the root's layout params are not
     * resolved against a container.
     */
    public View createView(LayoutInflater inflater, int layoutId) {
        root = inflater.inflate(layoutId, null);
        actionBar = (CommonActionBar) root.findViewById(R.id.boost_actionbar);
        stickyLayout = (StickyLayout) root.findViewById(R.id.boost_sticky_layout);
        headerContent = root.findViewById(R.id.boost_header_content);
        logoView = (ImageView) root.findViewById(R.id.boost_logo);
        progressBar = (CleanerScaningView) root.findViewById(R.id.boost_progress);
        countText = (TextView) root.findViewById(R.id.boost_count);
        unitText = (TextView) root.findViewById(R.id.boost_unit);
        statusText = (TextView) root.findViewById(R.id.boost_status);
        listView = (RecyclerView) root.findViewById(R.id.boost_list);
        emptyView = root.findViewById(R.id.boost_empty);
        tipView = root.findViewById(R.id.boost_tip);
        cleanButton = (CommonCleanButton) root.findViewById(R.id.boost_clean_button);
        return root;
    }

    public CommonActionBar getActionBar() {
        return actionBar;
    }

    public StickyLayout getStickyLayout() {
        return stickyLayout;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public CleanerScaningView getProgressBar() {
        return progressBar;
    }

    public TextView getCountText() {
        return countText;
    }

    public TextView getUnitText() {
        return unitText;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public View getTipView() {
        return tipView;
    }

    public CommonCleanButton getCleanButton() {
        return cleanButton;
    }

    /**
     * Shows the progress view and sets the scanning text. hideScanning only hides the progress
     * view and leaves this text until showScanComplete replaces it.
     */
    public void showScanning() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.boost_scanning);
    }

    public void hideScanning() {
        progressBar.setVisibility(View.GONE);
    }

    public void showScanComplete() {
        statusText.setText(R.string.boost_scan_complete);
    }

    /**
     * Also hides the empty view. hideResultView hides only the list and leaves the empty view as
     * it was.
     */
    public void showResultView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void hideResultView() {
        listView.setVisibility(View.GONE);
    }

    /**
     * The list and the empty view are shown one at a time. This is the opposite of showResultView.
     */
    public void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Fades the header out as it folds; 0 is open, 1 folded. */
    public void setScrollProgress(float progress) {
        // Progress is clamped to 0..1 before the alpha is worked out. For example, 0.25 gives
        // alpha 0.75, 1.3 clamps to 1 and gives 0, and -0.2 clamps to 0 and gives 1.
        headerContent.setAlpha(1 - Math.max(0, Math.min(1, progress)));
    }

    /** The dialog of one app: force stop, ignore, cancel, remove from the list. */
    public void showItemDialog(BoostAppInfo info, Activity activity, View.OnClickListener forceStop,
                               View.OnClickListener ignore, View.OnClickListener cancel,
                               View.OnClickListener remove) {
        // Closes any item dialog still showing before the field is replaced, so an older dialog is
        // never left open without a reference.
        dismissItemDialog();
        itemDialog = new Dialog(activity);
        itemDialog.setContentView(R.layout.boost_item_dialog);
        ((TextView) itemDialog.findViewById(R.id.boost_item_dialog_name)).setText(info.getAppName());
        // getSizeParts must return at least two entries. The first two are joined with a space,
        // for example "12" and "MB" become "12 MB".
        String[] size = info.getSizeParts();
        ((TextView) itemDialog.findViewById(R.id.boost_item_dialog_size)).setText(size[0] + " " + size[1]);
        itemDialog.findViewById(R.id.boost_item_dialog_force_stop).setOnClickListener(forceStop);
        itemDialog.findViewById(R.id.boost_item_dialog_ignore).setOnClickListener(ignore);
        itemDialog.findViewById(R.id.boost_item_dialog_cancel).setOnClickListener(cancel);
        itemDialog.findViewById(R.id.boost_item_dialog_remove).setOnClickListener(remove);
        itemDialog.show();
    }

    public void dismissItemDialog() {
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
    }

    public void showCleanDialog(Activity activity, View.OnClickListener cancel, View.OnClickListener ok) {
        // As with the item dialog, any showing clean dialog is closed before a new one replaces
        // it.
        dismissCleanDialog();
        cleanDialog = new CleanDialog(activity, cancel, ok);
        cleanDialog.show();
    }

    /**
     * Null until showCleanDialog has run once. After a dismiss it still returns the last dialog
     * built.
     */
    public CleanDialog getCleanDialog() {
        return cleanDialog;
    }

    /**
     * Does nothing if no clean dialog was built or it is no longer showing.
     */
    public void dismissCleanDialog() {
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
        }
    }
}
