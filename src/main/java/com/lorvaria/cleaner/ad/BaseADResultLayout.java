package com.lorvaria.cleaner.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Base of the cleaner's result pages: holds the result (packages and bytes), builds the content
 * through {@link #initContent()}, and once the result animation is over reveals the rest of the
 * page through {@link #onEnterProgress(float)}. Subclasses say whether the page carries an ad.
 */
public abstract class BaseADResultLayout extends RelativeLayout {

    /** Told by the page's animation view. */
    public interface AdCallback {
        void onExitFinished();

        void onShowComplete();
    }

    protected ArrayList<String> resultList;
    protected long resultSize;
    protected boolean adLoaded;
    protected boolean resultShown;

    public BaseADResultLayout(Context context) {
        this(context, null);
    }

    public BaseADResultLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseADResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
        initContent();
        requestFocus();
    }

    protected abstract String getTrackId();

    protected abstract int getAdPosition();

    protected abstract boolean isAdEnabled();

    protected abstract void updateResultText();

    protected void initContent() {
    }

    public void setResultData(ArrayList<String> pkgList, long size) {
        resultList = pkgList;
        resultSize = size;
        updateResultText();
    }

    public void showResult() {
        resultShown = true;
    }

    protected void onEnterProgress(float progress) {
    }

    protected void onExitProgress(float progress) {
    }

    /** Reveals the page below the result, after the current frame. */
    protected void showAdResult() {
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        onEnterProgress((float) animation.getAnimatedValue());
                    }
                });
                animator.start();
            }
        });
    }

    /** The page is going away. */
    public void onStop() {
    }
}
