package com.lorvaria.cleaner.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvaria.cleaner.ad.BaseADResultLayout;
import com.lorvaria.cleaner.view.CommonActionBar;

import java.util.ArrayList;

/**
 * The animated scene of a result page. It enters when first laid out, tells its callback when
 * it has shown the result and when its exit is done.
 */
public abstract class BaseResultAnimView extends RelativeLayout {

    protected BaseADResultLayout.AdCallback callback;
    protected CommonActionBar actionBar;
    protected boolean inProgress;
    protected boolean entered;

    public BaseResultAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setCallback(BaseADResultLayout.AdCallback callback) {
        this.callback = callback;
    }

    protected abstract void initViews();

    public abstract void setResultData(ArrayList<String> pkgList, long size);

    public abstract void resetState();

    public abstract void applyEnterProgress(float progress);

    public abstract void applyExitProgress(float progress);

    public abstract void onEnterComplete();

    protected abstract void startEnterAnimation();

    protected abstract void startExitAnimation();
}
