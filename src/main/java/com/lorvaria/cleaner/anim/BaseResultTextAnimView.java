package com.lorvaria.cleaner.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * The text layer of a result page: a number, a title and subtitle, and the block below them.
 * Its layout holds the ids result_number_text, result_title_text, result_subtitle_text and
 * result_clean_layout as direct children; their top margins are where the animation starts.
 */
public abstract class BaseResultTextAnimView extends RelativeLayout {

    protected TextView numberText;
    protected TextView titleText;
    protected TextView subtitleText;
    protected View cleanLayout;
    protected int numberStartTopMargin;
    protected int cleanStartTopMargin;
    protected int textOffsetBase;

    public BaseResultTextAnimView(Context context) {
        super(context);
    }

    public BaseResultTextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseResultTextAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startEnterAnimation();

    public abstract void applyEnterProgress(float progress);

    public abstract void applyExitProgress(float progress);

    protected abstract void onAnimationFinished();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberText = (TextView) findViewById(R.id.result_number_text);
        titleText = (TextView) findViewById(R.id.result_title_text);
        subtitleText = (TextView) findViewById(R.id.result_subtitle_text);
        cleanLayout = findViewById(R.id.result_clean_layout);
        numberStartTopMargin = ((LayoutParams) numberText.getLayoutParams()).topMargin;
        cleanStartTopMargin = ((LayoutParams) cleanLayout.getLayoutParams()).topMargin;
    }
}
