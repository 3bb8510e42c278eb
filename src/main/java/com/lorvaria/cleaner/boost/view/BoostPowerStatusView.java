/*
 * ImageView that draws one of two drawables beneath its own image, chosen by statusEnabled and
 * moved vertically by animFraction. startPulse drives animFraction from 1 to 0 in a repeating loop
 * and invalidates each frame, and onDraw turns that fraction into an offset. The pulse is
 * cancelled by stopPulse and on detach from the window.
 */
package com.lorvaria.cleaner.boost.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvaria.cleaner.R;

public class BoostPowerStatusView extends ImageView {
    private Drawable disabledDrawable;
    private Drawable enabledDrawable;
    private boolean statusEnabled;
    private float animFraction;
    /**
     * Length of one pulse pass in milliseconds.
     */
    private final int animDurationMs = 2000;
    private ValueAnimator pulseAnimator;

    public BoostPowerStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        statusEnabled = true;
        animFraction = 1;
        loadDrawables();
    }

    public BoostPowerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        statusEnabled = true;
        animFraction = 1;
        loadDrawables();
    }

    public BoostPowerStatusView(Context context) {
        super(context);

        statusEnabled = true;
        animFraction = 1;
        loadDrawables();
    }

    /**
     * Bounds are set to each drawable's intrinsic size at the origin. onDraw can then place it
     * with canvas transforms alone.
     */
    private void loadDrawables() {
        Resources res = getResources();
        enabledDrawable = res.getDrawable(R.drawable.boost_power_boost_dialog_status_enable_animation);
        enabledDrawable.setBounds(0, 0, enabledDrawable.getIntrinsicWidth(), enabledDrawable.getIntrinsicHeight());
        disabledDrawable = res.getDrawable(R.drawable.boost_power_boost_dialog_status_disable_animation);
        disabledDrawable.setBounds(0, 0, disabledDrawable.getIntrinsicWidth(), disabledDrawable.getIntrinsicHeight());
    }

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    /**
     * This does not invalidate the view. The new state appears on the next redraw, for example the
     * next pulse frame.
     */
    public void setStatusEnabled(boolean enabled) {
        this.statusEnabled = enabled;
    }

    /**
     * The fraction runs from 1 to 0 over 2000 ms and restarts until stopPulse or detach. This
     * slides the drawable from bottom-aligned to top-aligned on each pass. A running pulse is
     * replaced.
     */
    public void startPulse() {
        stopPulse();
        animFraction = 1;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = ((Float) animation.getAnimatedValue()).floatValue();
                // postInvalidate schedules a redraw so onDraw picks up the new fraction.
                postInvalidate();
            }
        });
        valueAnimator.setDuration(animDurationMs);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
        pulseAnimator = valueAnimator;
    }

    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * Cancelling here stops the endless animator from keeping a reference to the detached view and
     * invalidating it.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    /**
     * The vertical offset is -(drawableHeight - height) * fraction. For a 300px drawable in a
     * 100px view, fraction 1 gives -200, which lines up the bottoms, and fraction 0 gives 0, which
     * lines up the tops. In the enabled branch the canvas rotates 45 degrees about the origin
     * first, so the translation runs along the rotated axes. The disabled branch centres
     * horizontally, using integer division.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        if (this.statusEnabled) {
            canvas.rotate(45);
            canvas.translate(width - enabledDrawable.getIntrinsicWidth(),
                    -(enabledDrawable.getIntrinsicHeight() - height) * animFraction);
            enabledDrawable.draw(canvas);
        } else {
            canvas.translate((width - disabledDrawable.getIntrinsicWidth()) / 2,
                    -(disabledDrawable.getIntrinsicHeight() - height) * animFraction);
            disabledDrawable.draw(canvas);
        }
        canvas.restore();
        // The ImageView's own image is drawn last, on top of the moving drawable.
        super.onDraw(canvas);
    }
}
