/*
 * Draws a 270-degree gauge: a light track arc with a gradient arc over it whose length follows the
 * progress value. setProgress stores the sweep and the gradient's end position, then invalidates.
 * onSizeChanged fixes the center and the arc bounds, and each onDraw rebuilds the gradient from
 * the current positions.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import util.PaintFactory;

public class BatteryLevelProgressBar extends View {

    /**
     * Both arcs share this width. onSizeChanged insets the arc bounds by half of it so the stroke
     * is not clipped at the view's edges.
     */
    private static final float arcStrokeWidth = SizeUtils.dp2px(11);
    private static final int[] gradientColors = new int[]{0xFF24E4CE, 0xFF2C68E1};

    // 控件中心点
    private float centerX;
    private float centerY;
    private RectF arcRect;

    /**
     * Degrees of the progress arc, 0 to 270 for progress 0 to 100.
     */
    private int sweepAngle;

    private Paint progressPaint;
    private Paint trackPaint;

    private SweepGradient sweepGradient;
    private Matrix gradientMatrix;
    /**
     * The first stop stays 0; setProgress moves the second.
     */
    private float[] gradientPositions = new float[2];


    public BatteryLevelProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryLevelProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        progressPaint = PaintFactory.newStrokePaint();
        progressPaint.setStrokeWidth(arcStrokeWidth);

        trackPaint = PaintFactory.newStrokePaint();
        trackPaint.setStrokeWidth(arcStrokeWidth);
        trackPaint.setColor(0xFFE8F2FF);

        arcRect = new RectF();
        gradientMatrix = new Matrix();
    }

    /**
     * For example, progress 40 gives a 108-degree sweep and an end stop of 0.3. Since 0.3 of a
     * full turn is also 108 degrees, the gradient's last color lands at the arc's end.
     */
    public void setProgress(int progress) {
        //  270 * progress / 100
        this.sweepAngle = (int) (2.7f * progress);
        // 渐变终点位置随进度变化，取值0到0.75
        gradientPositions[1] = progress / 100f * 0.75f;
        invalidate();
    }

    /**
     * 绘制进度弧形区域
     */
    private void drawProgressArc(Canvas canvas) {

        // Android angles run clockwise from 3 o'clock, so -225 is the lower left and a 270-degree
        // sweep ends at the lower right, leaving the gap at the bottom.
        canvas.drawArc(arcRect, -225, 270, false, trackPaint);

        // A new gradient is built because its stop positions are fixed at construction. Rotating
        // it by -230 (that is, 130 degrees) puts its start just before the arc's start at 135
        // degrees.
        if (gradientMatrix != null) {
            // 重新创建一个SweepGradient
            sweepGradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
            // 旋转渐变的起点
            gradientMatrix.setRotate(-230, centerX, centerY);
            // 设置给画笔
            sweepGradient.setLocalMatrix(gradientMatrix);
            progressPaint.setShader(sweepGradient);
        }

        canvas.drawArc(arcRect, -225, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressArc(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取中心点
        centerX = w / 2f;
        centerY = h / 2f;

        // 创建渐变
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
        // Matrix设置给渐变
        sweepGradient.setLocalMatrix(gradientMatrix);
        // 设置给画笔
        progressPaint.setShader(sweepGradient);

        // For example, a 33 px stroke gives (int) 16.5 + 1 = 17 px of padding.
        int padding = (int) (arcStrokeWidth / 2) + 1;

        arcRect.set(padding, padding, w - padding, h - padding);
    }
}
