/*
 * Builds the dialog from its layout on creation, filling the message with the number of apps
 * passed in. The flag given to the constructor both ticks and shows the clean check box, or hides
 * it unticked. The OK button runs the caller's listener, and the caller reads the check box's
 * state through the getter.
 */
package com.lorvaria.cleaner.appmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

import java.util.ArrayList;

import unnamed.AppInfo;

/**
 * Tells how many apps were uninstalled and, unless their leftovers are already gone, offers to
 * clean them.
 */
public class BatchUninstallDialog extends Dialog {
    private final ArrayList<AppInfo> apps;
    private final View.OnClickListener okListener;
    private final boolean offerClean;
    private CheckBox cleanResidualCheckBox;

    public BatchUninstallDialog(Context context, ArrayList<AppInfo> apps, View.OnClickListener okListener, boolean offerClean) {
        super(context);
        this.apps = apps;
        this.okListener = okListener;
        this.offerClean = offerClean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manage_batch_uninstall_dialog);
        ((TextView) findViewById(R.id.batch_uninstall_message))
                .setText(getContext().getString(R.string.app_manage_batch_uninstall_message, apps.size()));
        cleanResidualCheckBox = (CheckBox) findViewById(R.id.batch_uninstall_clean_checkbox);
        // With offerClean false the box is unticked and hidden, so reading it afterwards always
        // gives false.
        cleanResidualCheckBox.setChecked(offerClean);
        cleanResidualCheckBox.setVisibility(offerClean ? View.VISIBLE : View.GONE);
        // A plain view listener does not close the dialog; the caller's listener must dismiss it
        // if needed.
        findViewById(R.id.batch_uninstall_ok).setOnClickListener(okListener);
    }

    /**
     * Null until onCreate has run, i.e. before the dialog is first shown.
     */
    public CheckBox getCleanResidualCheckBox() {
        return cleanResidualCheckBox;
    }
}
