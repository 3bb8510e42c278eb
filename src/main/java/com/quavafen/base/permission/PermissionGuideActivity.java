/*
 * Runs one runtime-permission request behind a screen that shows a tip. start stores the callback
 * in a static field and launches the activity with the tip and the permission names as extras.
 * onCreate shows the tip and asks the system at once, and onRequestPermissionsResult splits the
 * answers into granted and denied lists. The callback is taken from the static field and cleared
 * before it runs, so it fires at most once per start; a second start before the result replaces
 * the first caller's callback.
 */
package com.quavafen.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.quavafen.batterymaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows why the app needs a permission, asks the system for it, and reports the outcome.
 */
public class PermissionGuideActivity extends AppCompatActivity {

    public interface Callback {
        void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList);
    }

    private static final String EXTRA_TIP = "tip";
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * Static, so the callback outlives the launch; only the latest start's callback is kept.
     */
    private static Callback pendingCallback;

    public static void start(Activity activity, String tip, Callback callback, String... permissions) {
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, PermissionGuideActivity.class)
                .putExtra(EXTRA_TIP, tip)
                .putExtra(EXTRA_PERMISSIONS, permissions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        ((TextView) findViewById(R.id.tv_permission_tip)).setText(getIntent().getStringExtra(EXTRA_TIP));
        // Request code 1 is fixed, and the result handler below does not check it.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, one answer per name.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        Callback callback = pendingCallback;
        // Cleared before finish and before the call, so a later result cannot reach this callback
        // again.
        pendingCallback = null;
        finish();
        if (callback != null) {
            // isAllGranted is also true when the system returns no answers at all, because an
            // empty result leaves both lists empty.
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
