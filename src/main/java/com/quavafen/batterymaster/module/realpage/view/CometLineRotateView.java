/*
 * Draws a filled disc inside two gradient rings, with two 60-degree comet arcs that circle in
 * opposite directions. The stroke width comes from the view's styled attribute, and the outer halo
 * is twice as wide. onSizeChanged builds the gradients and arc bounds and starts an endless
 * rotation; each animator tick rotates both sweep gradients by the new angle and redraws. The
 * rotation stops on detach and resumes on reattach.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.quavafen.batterymaster.R;

import util.PaintFactory;

public class CometLineRotateView extends View {

    private final Context context;

    private Paint outerPaint;
    private Paint innerPaint;
    private Paint ringPaint;
    private Paint glowPaint;
    private Paint backgroundPaint;

    private RectF outerArcRect;
    private RectF innerArcRect;

    private float strokeWidth;
    private float haloWidth;

    /**
     * Current angle in whole degrees, 0 to 360, written by updateRotation.
     */
    private int rotationAngle = 0;
    private ValueAnimator rotateAnimator;

    private SweepGradient outerGradient;
    private SweepGradient innerGradient;
    private Matrix outerMatrix;
    private Matrix innerMatrix;

    private float centerX;
    private float centerY;

    public CometLineRotateView(Context context) {
        this(context, null);
    }

    public CometLineRotateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CometLineRotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        readAttributes(attrs);

        initPaints();

        // 创建圆弧区域
        outerArcRect = new RectF();
        innerArcRect = new RectF();

        outerMatrix = new Matrix();
        innerMatrix = new Matrix();
    }

    /**
     * Reads the styleable's first attribute as a dimension. When it is unset the width falls back
     * to 0, and the halo width with it.
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CometLineRotateView);
        strokeWidth = typedArray.getDimension(0, 0);
        haloWidth = strokeWidth * 2;
        typedArray.recycle();
    }

    private void initPaints() {
        Paint comPaint = PaintFactory.newStrokePaint();
        ringPaint = new Paint(comPaint);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0xffffffff);
        // The glow ring copies the ring paint, so it shares its stroke settings. Both paints
        // receive their own vertical gradients in onSizeChanged.
        glowPaint = new Paint(ringPaint);
        glowPaint.setStrokeWidth(strokeWidth);
        glowPaint.setColor(0xffffffff);
        backgroundPaint = new Paint(PaintFactory.newPaint());
        backgroundPaint.setColor(0xff2796E5);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        outerPaint = new Paint(comPaint);
        outerPaint.setStrokeWidth(haloWidth);
        innerPaint = new Paint(comPaint);
        innerPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取中心点
        centerX = getPivotX();
        centerY = getPivotY();

        float haloHalf = haloWidth / 2;
        float strokeHalf = strokeWidth / 2;

        // Each gradient covers 0.166 of a turn, about the 60 degrees of an arc. The outer one runs
        // from transparent to white and the inner one from white to transparent, matching their
        // opposite directions so each arc's bright end leads.
        outerGradient = new SweepGradient(centerX, centerY , new int[]{0x00ffffff, 0xffffffff}, new float[]{0, 0.166f});
        innerGradient = new SweepGradient(centerX, centerY, new int[]{0xffffffff, 0x00ffffff} , new float[]{0, 0.166f});

        outerPaint.setShader(outerGradient);
        innerPaint.setShader(innerGradient);

        glowPaint.setShader(new LinearGradient(0, 0 , 0, h, 0xff72b0f4, 0xff4bdae0, Shader.TileMode.CLAMP));
        ringPaint.setShader(new LinearGradient(0, 0 , 0, h, 0xffa9d3f3, 0xff96e1d9, Shader.TileMode.CLAMP));

        // Each rectangle is inset by half its stroke so the arc's outer edge touches the view's
        // edge.
        outerArcRect.set(haloHalf, haloHalf, w - haloHalf, h - haloHalf);
        innerArcRect.set(strokeHalf, strokeHalf, w - strokeHalf, h - strokeHalf);

        // Called on every size change; startAnimation starts the animator only when it is not
        // already running.
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again keeps its size, so onSizeChanged does not restart the rotation
        // stopped on detach. Before the first layout there is no animator yet.
        if (rotateAnimator != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rotation repeats forever and would keep the view and its context alive.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawComet(canvas);
    }

    private void drawComet(Canvas canvas) {
        // All radii are taken from centerX. The background disc stops a halo width inside the
        // edge, the ring sits half a stroke in and the glow ring one and a half strokes in. The
        // comet arcs are drawn last so they lie on top.
        canvas.drawCircle(centerX, centerY, centerX - haloWidth, backgroundPaint);
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth / 2, ringPaint);
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth / 2 * 3, glowPaint);
        // Each arc starts past the rotation angle by the angle that half its stroke covers at its
        // radius.
        canvas.drawArc(outerArcRect, rotationAngle + computeSweepAngle(false), 60, false, outerPaint);
        canvas.drawArc(innerArcRect, -rotationAngle + computeSweepAngle(true), 60, false, innerPaint);
    }

    private float computeSweepAngle(boolean isInner) {
        // For example, centerX 100 and strokeWidth 10 give the outer arc a radius of 90 and a
        // length of 10, so 10 / (2·π·90) · 360 ≈ 6.4 degrees.
        float currentRadius = centerX - ((isInner ? strokeWidth / 2 * 3 : strokeWidth));
        // Circumference divided by 360 equals length per degree. Convert length L to angle a:
        // a / 360 * (2 * PI * R) = L
        // L / R / 2 / PI * 360 = a
        return (float) ((isInner ? strokeWidth : haloWidth)  / 2 / (currentRadius * Math.PI * 2) * 360);
    }

    private void updateRotation(ValueAnimator animation) {
        // The gradients are rotated by the same angle as their arcs, so the fade stays fixed along
        // each arc while it moves. The inner pair uses the negated angle.
        rotationAngle = (int) animation.getAnimatedValue();

        outerMatrix.setRotate(rotationAngle, centerX, centerY);
        innerMatrix.setRotate(-rotationAngle, centerX, centerY);

        outerGradient.setLocalMatrix(outerMatrix);
        innerGradient.setLocalMatrix(innerMatrix);

        invalidate();
    }

    /**
     * Builds the animator on first use: 0 to 360 linearly every 2.5 s, about 144 degrees a second,
     * repeating without end. A running animator is left alone, so repeated calls do not restart
     * it.
     */
    public void startAnimation() {
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(2500);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(animation -> updateRotation(animation));
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    /**
     * cancel keeps the animator object, so onAttachedToWindow can start it again.
     */
    public void stopAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }
}
