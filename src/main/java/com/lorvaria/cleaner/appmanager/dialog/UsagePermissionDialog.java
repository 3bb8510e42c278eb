package com.lorvaria.cleaner.appmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvaria.cleaner.R;

/**
 * Explains why the usage sort needs usage access; the grant button leads to the settings and the
 * dialog stays until access arrives or it is dismissed.
 */
public class UsagePermissionDialog extends Dialog {
    private View.OnClickListener grantListener;

    public UsagePermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manage_usage_permission_dialog);
        findViewById(R.id.usage_permission_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantListener != null) {
                    grantListener.onClick(v);
                }
            }
        });
    }

    public void setOnGrantClickListener(View.OnClickListener listener) {
        grantListener = listener;
    }
}
