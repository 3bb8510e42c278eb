/*
 * Hosts the recent-clean result screen inside the ad result layout base and hands all drawing and
 * animation to a full-size RecentlyJunkCleanResultAnimView. initContent creates that view and
 * registers a callback. onExitFinished marks the ad as loaded and shows the ad result, and
 * onShowComplete calls showResult once AnimHelper reports ready. The base's enter and exit
 * progress and its result-text hook are forwarded to the animation view, with cleanTime passed
 * along. So setCleanTime should be called before the result text is built.
 */
package com.lorvaria.cleaner.junkclean.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvaria.cleaner.ad.BaseADResultLayout;
import com.lorvaria.cleaner.anim.AnimateService;
import com.lorvaria.cleaner.anim.AnimHelper;

import java.util.ArrayList;

public class RecentlyCleanResultView extends BaseADResultLayout {

    private RecentlyJunkCleanResultAnimView animView;
    private long cleanTime;

    public RecentlyCleanResultView(Context context) {
        super(context);
    }

    public RecentlyCleanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentlyCleanResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getTrackId() {
        // Fixed values the base class reads for tracking and ad placement. Ads are switched off
        // for this screen.
        return "111";
    }

    @Override
    protected int getAdPosition() {
        return 3;
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onStop() {
        // Clears the animation view's progress flag before the base stops.
        animView.resetState();
        super.onStop();
    }

    @Override
    protected void initContent() {
        // animView is assigned and attached before super.initContent runs, so any base hook called
        // from there already finds it set.
        animView = new RecentlyJunkCleanResultAnimView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(animView, layoutParams);
        animView.setCallback(new AdCallback() {
            @Override
            public void onExitFinished() {
                adLoaded = true;
                showAdResult();
            }

            @Override
            public void onShowComplete() {
                // The animation view calls this when its 3 s timer fires. If AnimHelper is ready,
                // showResult passes a second onEnterComplete signal that can start the exit
                // animation.
                if (AnimHelper.getInstance(getContext()).isReady()) {
                    showResult();
                }
            }
        });
        super.initContent();
    }

    @Override
    protected void updateResultText() {
        animView.showCleanedResult(resultList, resultSize, cleanTime);
    }

    @Override
    public void showResult() {
        resultShown = true;
        // onEnterComplete is one half of a two-signal handshake in the animation view. The exit
        // animation starts only on the second signal.
        animView.onEnterComplete();
    }

    @Override
    protected void onEnterProgress(float progress) {
        animView.applyEnterProgress(progress);
    }

    @Override
    protected void onExitProgress(float progress) {
        animView.applyExitProgress(progress);
    }

    @Override
    public void setResultData(ArrayList<String> pkgList, long size) {
        super.setResultData(pkgList, size);
        // New result data counts as one completion signal straight away.
        showResult();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On Back, asks AnimateService to hide its floating view, then still lets the base handle
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Context ctx = getContext();
            Intent intent = new Intent();
            intent.setClass(ctx, AnimateService.class);
            intent.setAction("com.lorvaria.cleaner.main.CleanerMainService.ACTION_HIDEFLOATVIEW");
            ctx.startService(intent);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Time of the clean in epoch milliseconds. showCleanedResult subtracts it from the current
     * time to build the "ago" text.
     */
    public void setCleanTime(long cleanTime) {
        this.cleanTime = cleanTime;
    }
}
