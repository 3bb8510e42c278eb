/*
 * A plain Dialog built from duplicate_confirm_delete_dialog, showing a title, a message and two
 * button texts supplied by the caller.
 */
package com.lorvaria.cleaner.duplicate.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * Asks before photos are deleted, with a cancel and a delete button.
 */
public class ConfirmDeleteDialog extends Dialog {

    public ConfirmDeleteDialog(Context context, String title, String message, String cancelText, String deleteText) {
        super(context);
        // The layout is set first so that the findViewById calls below find its views.
        setContentView(R.layout.duplicate_confirm_delete_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        ((TextView) findViewById(R.id.dialog_cancel)).setText(cancelText);
        ((TextView) findViewById(R.id.dialog_delete)).setText(deleteText);
    }

    /**
     * Neither button closes the dialog by itself; each listener has to cancel or dismiss it, as
     * the listeners in DuplicatePhotoActivity do.
     */
    public void setCancelButtonListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_cancel).setOnClickListener(listener);
    }

    public void setDeleteButtonListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_delete).setOnClickListener(listener);
    }
}
