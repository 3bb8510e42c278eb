/*
 * Starts AppManager's pending uninstalls in onCreate and finishes at once if that call returns
 * false. The first onResume, which follows creation, is skipped; the next resume asks AppManager
 * to check the pending uninstall and then finishes.
 */
package com.lorvaria.cleaner.appmanager;

import android.os.Bundle;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;

public class UninstallListenerProxyActivity extends BaseActivity {
    private boolean skipFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_listener_proxy);
        if(!AppManager.getInstance(getApplicationContext()).uninstallPendingApps()){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(skipFirstResume){
            skipFirstResume = false;
        }else{
            AppManager.getInstance(getApplicationContext()).checkPendingUninstall();
            finish();
        }
    }
}
