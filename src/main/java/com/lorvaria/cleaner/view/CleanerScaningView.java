/*
 * Draws a faint full ring with a quarter arc over it in the same colour, and turns the arc while
 * the view is attached. Attaching starts an endless 1.5 s animator from 0 to 360 degrees, and its
 * value becomes the arc's start angle. Detaching cancels and drops that animator. setColor can
 * change both paints at any time.
 */
package com.lorvaria.cleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring with a turning arc, drawn in the colour of the current level while a scan runs.
 */
public class CleanerScaningView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private ValueAnimator rotation;

    public CleanerScaningView(Context context) {
        this(context, null);
    }

    public CleanerScaningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanerScaningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        setColor(Color.parseColor("#2DBE60"));
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
        ringPaint.setColor(color);
        // Comes after setColor because setColor also resets alpha; 60 of 255 leaves the ring about
        // a quarter opaque.
        ringPaint.setAlpha(60);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates a new animator on each attach, since detaching cancels and clears the old one.
        rotation = ValueAnimator.ofFloat(0, 360);
        rotation.setDuration(1500);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // Insets by a whole stroke width so the stroke, which is centred on the oval's edge, stays
        // inside the view, e.g. 4 dp at density 2 gives an 8 px inset.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // Draws a 90-degree sweep starting at the animated angle, which is measured clockwise from
        // the three o'clock position.
        canvas.drawArc(bounds, angle, 90, false, arcPaint);
    }
}
