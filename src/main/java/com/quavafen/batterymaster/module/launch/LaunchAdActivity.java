/*
 * Full-screen activity opened through ARouter at "/launch/LaunchAdActivity". It shows a launch ad
 * in StartupView and closes itself when the view reports it has finished.
 */
package com.quavafen.batterymaster.module.launch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarHelper;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.launch.widgets.StartupView;

/**
 * 启动广告页
 *
 */
@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {


    StartupView startupView;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch_ad);
        StatusBarHelper.setStatusBarStyle(this, false);

        startupView = (StartupView) findViewById(R.id.startupview);
        // Set before showLaunchAd so the finish callback is in place whenever the ad ends.
        startupView.setOnFinishListener(this::closeAd);
        startupView.showLaunchAd();

    }


    private void closeAd() {
        finish();
    }

    /**
     * Back is consumed without calling super, so only the StartupView finish callback closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        //不执行
    }




}
