/*
 * Plays a boost animation for the game passed in the "gameboost" extra, runs a scan and boost
 * through BoostManager2, and opens the game when the animation ends. startBoost records the
 * package, sets its icon, updates the game through GamesBoostManager, and registers AnimHandler
 * before starting the scan. AnimHandler boosts the scanned items on 30102, stores a count on
 * 30202, and shows the finish state and a count toast on 30201. The stopped flag set in onStop
 * blocks both the boost and the app launch.
 */
package com.lorvaria.cleaner.gamesboost;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.boost.BoostManager2;
import com.lorvaria.cleaner.gamesboost.View.GameBoostResultView;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;

import java.util.ArrayList;

import unnamed.PackageUtils;
import unnamed.BitmapLoader;
import unnamed.BoostNavigator;

public class GameBoostAnimActivity extends AppCompatActivity {

    private GameBoostResultView resultView;
    private BoostManager2 boostManager;
    private AnimHandler handler;
    String  packageName;
    /**
     * Taken from arg1 of message 30202 and shown in the 30201 toast; 0 skips the toast.
     */
    private int freedCount;

    /**
     * Set in onStop. Once set, scan results are ignored and the game is not opened.
     */
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost_anim);
        resultView = (GameBoostResultView) findViewById(R.id.result_view);
        resultView.setOnAnimationEndListener(new GameBoostResultView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The game is opened only if the activity stayed visible until the animation
                // ended.
                if(!stopped){
                    BoostNavigator.openApp(getApplicationContext(),packageName);
                }
                finish();
            }
        });
        resultView.startAnimation();
        startBoost();
    }

    /**
     * Does nothing when there is no result list or the screen has stopped; otherwise it sets the
     * shared BoostManager state and boosts the scanned items.
     */
    private void onBoostResult(Message msg) {
        if (msg.obj == null || stopped)
            return;
        ArrayList boostedItems = (ArrayList) msg.obj;

        BoostManager.getInstance(getApplicationContext()).setState(7);

        boostManager.boostApps(boostedItems, false);
    }




    private void startBoost() {
        GameBoostAppInfo gameBoost = getIntent().getParcelableExtra("gameboost");
        packageName=gameBoost.getPackageName();
        Bitmap bitmap = BitmapLoader.toBitmap(PackageUtils.getAppIcon(getApplicationContext(), packageName));
        // The icon is set only for a bitmap that exists and is not recycled; otherwise the view
        // keeps its default.
        if(bitmap != null && bitmap.isRecycled() == false)resultView.setAppIcon(bitmap);

        boostManager=BoostManager2.getInstance(getApplicationContext());

        GamesBoostManager.getInstance().updateGameAsync(getApplicationContext(),gameBoost);
        handler = new AnimHandler(getMainLooper());
        // Registered before startScan so that the scan's messages reach this handler.
        boostManager.registerHandler(handler);
        boostManager.startScan();
    }

    private class AnimHandler extends Handler{
        public AnimHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 30202:
                    freedCount = msg.arg1;
                    break;

                case 30201:
                    // Without a package name the finish state is not shown.
                    if(TextUtils.isEmpty(packageName))return;
                    resultView.showFinish();

                    // With nothing freed, the finish state is shown, but the toast and the list
                    // clearing are skipped.
                    if (freedCount == 0)
                        return;

                    String message = String.format(getResources()
                            .getString(R.string.boost_apps_was_fress), freedCount);
                    Toast.makeText(GameBoostAnimActivity.this, message, Toast.LENGTH_SHORT).show();
                    // Drops any further queued 30201 messages so the toast is shown once.
                    removeMessages(msg.what);
                    BoostManager2.getInstance(getApplicationContext())
                            .clearList();
                    break;

                case 30102:
                    onBoostResult(msg);
                    break;


            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending 30201 would otherwise touch views after the activity is destroyed, and a later
        // scan or boost of the shared manager must not reach this screen.
        handler.removeMessages(30201);
        boostManager.unregisterHandler(handler);
        handler = null;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

}
