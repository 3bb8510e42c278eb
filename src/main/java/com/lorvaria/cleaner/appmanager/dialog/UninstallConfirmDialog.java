/*
 * Builds the dialog from its layout on creation: the title counts the apps, a ViewPager shows them
 * through UninstallConfirmDialogAppPagerAdapter, and cancel and confirm run the listeners the
 * caller passed in. The caller reads the check box after confirm to decide whether leftovers are
 * cleaned too. Views exist only after the dialog is shown.
 */
package com.lorvaria.cleaner.appmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.view.UninstallConfirmDialogAppPagerAdapter;

import java.util.ArrayList;

import unnamed.AppInfo;

/**
 * Asks before uninstalling: the apps' icons and sizes, three to a page, and a check box to also
 * clean what the apps leave on storage.
 */
public class UninstallConfirmDialog extends Dialog {
    private final ArrayList<AppInfo> apps;
    private final View.OnClickListener cancelListener;
    private final View.OnClickListener confirmListener;
    private CheckBox cleanTogetherCheckBox;

    public UninstallConfirmDialog(Context context, ArrayList<AppInfo> apps, View.OnClickListener cancelListener,
                                  View.OnClickListener confirmListener) {
        super(context);
        this.apps = apps;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manage_uninstall_confirm_dialog);
        ((TextView) findViewById(R.id.uninstall_confirm_title))
                .setText(getContext().getString(R.string.app_manage_uninstall_confirm_title, apps.size()));
        // The adapter receives the same list reference the dialog holds.
        UninstallConfirmDialogAppPagerAdapter adapter = new UninstallConfirmDialogAppPagerAdapter(getContext());
        adapter.setAppList(apps);
        ((ViewPager) findViewById(R.id.uninstall_confirm_pager)).setAdapter(adapter);
        cleanTogetherCheckBox = (CheckBox) findViewById(R.id.uninstall_confirm_checkbox);
        // Neither button closes the dialog by itself; the listeners must dismiss it.
        findViewById(R.id.uninstall_confirm_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.uninstall_confirm_ok).setOnClickListener(confirmListener);
    }

    /** Checked: the apps' leftover files are removed with them. */
    public CheckBox getCleanTogetherCheckBox() {
        // Null until onCreate has run, so read it only after show.
        return cleanTogetherCheckBox;
    }
}
