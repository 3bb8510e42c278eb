/*
 * Launcher activity that runs startup. Once the base launch class reports the review status, it
 * starts the content SDK, handles storage permission, then either opens MainActivity directly or
 * plays the splash in StartupView. The splash's finish listener also opens MainActivity. Duplicate
 * launches finish at once. The reviewPassed value stored in onReviewStatusResult picks the branch
 * in proceedToNext, so that callback must come before the permission step ends.
 */
package com.quavafen.batterymaster.module.launch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.quavafen.base.permission.PermissionGuideActivity;
import com.quavafen.base.test.TestConfig;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.launch.widgets.StartupView;
import com.quavafen.batterymaster.module.main.MainActivity;
import com.quavafen.batterymaster.module.notification.OngoingNotificationManager;
import com.quavafen.launch.BaseLaunchActivity;
import com.obraren.content.ContentParams;
import com.obraren.content.ContentSdk;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarHelper;

import java.util.List;

import unnamed.PermissionRecorder;

public class LaunchActivity extends BaseLaunchActivity {


    private StartupView startupView;



    /**
     * Defaults to true, so without a review result proceedToNext goes straight to MainActivity.
     */
    private boolean reviewPassed = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarStyle(this, false);
        setContentView(R.layout.activity_launch);


        startupView = (StartupView) findViewById(R.id.startupview);


        // A launch on top of an existing task, or one that merely brings the task forward,
        // finishes without running startup a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // 任务是被带到前台时不再重复走启动流程
        if (null != getIntent() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Set before startLaunch so the end of the splash always leads to MainActivity.
        startupView.setOnFinishListener(this::goToMain);
        LaunchTracker.trackLaunchPage();
        startLaunch();



    }


    @Override
    protected void onReviewStatusResult(boolean reviewPassed) {
        if (TestConfig.isTestMode()) {
            Toast.makeText(this, "审核接口状态 = " + reviewPassed, Toast.LENGTH_SHORT).show();
        }
        //审核状态
        this.reviewPassed = reviewPassed;
            // Runs for both review outcomes.
            initContentSdk();
        if (!reviewPassed) {
            // Only a failed review refreshes the ongoing notification.
            OngoingNotificationManager.getInstance(this).refreshNotification();
        }
        // Starts after reviewPassed is stored, because proceedToNext reads it.
        requestStoragePermission();
    }

    @Override
    protected void onStartupReady() {
        startupView.prepare();

    }

    private void initContentSdk() {
        ContentParams contentParams = ContentParams.newBuilder()
                .debug(TestConfig.isTestMode())
                .build();
        ContentSdk.init(Utils.getApp(), contentParams);
    }

    private void requestStoragePermission() {
        // Already granted: no prompt and no permission event.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            proceedToNext();
            return;
        }
        // When PermissionRecorder allows a request, a guide screen shows the tip and asks, with
        // its result sent to onPermissionResult. Otherwise a failed permission event is tracked
        // and startup continues without asking.
        if (PermissionRecorder.canRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionGuideActivity.start(this, getString(R.string.request_storage_permission_tip), (isAllGranted, grantedList, deniedList) -> onPermissionResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, isAllGranted, grantedList, deniedList), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            LaunchTracker.trackPermission(false);
            proceedToNext();
        }
    }

    private void onPermissionResult(String permission, boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        // Success is taken from a fresh permission check, not from isAllGranted. Startup continues
        // whatever the answer.
        LaunchTracker.trackPermission(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        PermissionRecorder.markRequested(permission);
        proceedToNext();
    }

    private void proceedToNext() {
        // A passed review skips the splash. A failed review shows it, and its finish listener
        // later calls goToMain.
        if (reviewPassed) {
            goToMain();
        } else {
            /*真正开始启动*/
            startupView.startSplash();
            LaunchTracker.trackSplashShown();
        }
    }


    /**
     * 进入主页
     */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing means back from MainActivity does not return to this screen.
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the duplicate-launch exits, and removes the exit
        // transition.
        overridePendingTransition(0, 0);//去掉启动过渡动画
    }

    public static boolean enabled = true;
}
