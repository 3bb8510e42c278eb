/*
 * A DialogFragment that asks for usage access and reports one of three outcomes to its Callback.
 * Grant opens the usage-access settings and then calls onGrant, refuse calls onRefuse, and any
 * other dismissal calls onClose. Either button sets the answered flag before the dialog goes away,
 * and that flag keeps onDismiss from also reporting onClose.
 */
package com.lorvaria.cleaner.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lorvaria.cleaner.R;

import unnamed.PackageUtils;

/**
 * Asks for usage access, which lets the boost see the running apps better.
 */
public class RequestUsagePermissionDialog extends DialogFragment {

    public interface Callback {
        void onGrant();

        void onRefuse();

        void onClose();
    }

    private Callback callback;
    /**
     * Set by a button press and read in onDismiss, which also runs after a button has closed the
     * dialog.
     */
    private boolean answered;

    /**
     * The callback is kept only in this field, and each call to it is skipped while it is null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.boost_usage_permission_title)
                .setMessage(R.string.boost_usage_permission_message)
                .setPositiveButton(R.string.boost_usage_permission_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered = true;
                        // The settings screen is started before onGrant is called.
                        PackageUtils.openUsageAccessSettings(getActivity());
                        if (callback != null) {
                            callback.onGrant();
                        }
                    }
                })
                .setNegativeButton(R.string.boost_usage_permission_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered = true;
                        if (callback != null) {
                            callback.onRefuse();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!answered && callback != null) {
            callback.onClose();
        }
    }
}
