/*
 * Shows one progress dialog over a screen while it works and hides it again. The dialog is built
 * on first use and then reused. It cannot be cancelled, and onDestroy dismisses it.
 */
package com.lorvaria.cleaner.base.activity;

import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A screen that can show a plain loading dialog while it works.
 */
public class BaseDialogActivity extends BaseActivity {

    private Dialog loadingDialog;

    protected void showDialog() {
        // A destroyed or finishing screen gets no dialog, so none appears on a window that is
        // going away.
        if (destroyed || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    protected void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing on the destroyed
        // window.
        hideDialog();
        super.onDestroy();
    }
}
