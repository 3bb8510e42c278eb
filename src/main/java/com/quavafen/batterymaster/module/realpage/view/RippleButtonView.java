/*
 * Inflates a ripple view and a button text into this FrameLayout and animates the ripple on
 * demand. startRipple loops a grow-and-fade forever; stopRipple clears it, and detaching from the
 * window calls stopRipple as well, so a view removed from the screen stops animating. Callers
 * reach the text and its clicks through getTvBtn.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavafen.batterymaster.R;

/**
 * A button text with a ripple that keeps spreading out and fading behind it.
 */
public class RippleButtonView extends FrameLayout {

    private final View rippleView;
    private final TextView tvBtn;

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated views here; the layout must hold both ids
        // below, or the fields come out null.
        inflate(context, R.layout.view_ripple_button, this);
        rippleView = findViewById(R.id.view_ripple);
        tvBtn = findViewById(R.id.tv_btn);
    }

    public TextView getTvBtn() {
        return tvBtn;
    }

    public void startRipple() {
        // Grows to 115% wide and 130% tall around the view's centre.
        ScaleAnimation scale = new ScaleAnimation(1f, 1.15f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        // The set passes this duration down to both children, so each grow-and-fade cycle takes
        // 1200 ms.
        set.setDuration(1200);
        // Calling again replaces the running animation with a fresh one instead of stacking a
        // second.
        rippleView.startAnimation(set);
    }

    public void stopRipple() {
        rippleView.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRipple();
    }
}
