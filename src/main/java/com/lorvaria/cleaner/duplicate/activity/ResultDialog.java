/*
 * A Dialog built from duplicate_result_dialog that shows the caller's title and message and has
 * one confirm button.
 */
package com.lorvaria.cleaner.duplicate.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * Tells what a delete freed, with one confirm button.
 */
public class ResultDialog extends Dialog {

    public ResultDialog(Context context, String title, String message) {
        super(context);
        setContentView(R.layout.duplicate_result_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    /**
     * The button does nothing, and does not close the dialog, until a listener set here does so.
     */
    public void setConfirmButtonListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }
}
