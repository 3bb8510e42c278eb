package com.lorvaria.cleaner.dialog;

import androidx.fragment.app.FragmentManager;

public class DialogHelper {

    private static final String TAG_USAGE_PERMISSION = "usage_permission";

    public static void showUsagePermissionDialog(FragmentManager manager, RequestUsagePermissionDialog.Callback callback) {
        RequestUsagePermissionDialog dialog = new RequestUsagePermissionDialog();
        dialog.setCallback(callback);
        dialog.show(manager, TAG_USAGE_PERMISSION);
    }

    /**
     * Whether Back on a boost page closes it at once (this app has no float ball to offer
     * first).
     */
    public static boolean shouldFinishOnBack() {
        return true;
    }
}
