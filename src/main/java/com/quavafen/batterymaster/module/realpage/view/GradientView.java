/*
 * Fills the whole view with a top-to-bottom two-color gradient whose colors animate in two
 * 3-second phases that start in the constructor. The first phase moves the top color from RGB (44,
 * 104, 225) to (255, 190, 42) and the bottom one to (246, 121, 19). When it ends, a second phase
 * starts from exactly those values and ends at (254, 79, 84) on top and (255, 148, 114) below.
 * Every animator tick invalidates, and onDraw rebuilds the shader from the current colors.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.quavafen.base.test.TestConfig;

public class GradientView extends View {

    private Paint gradientPaint;
    private int startColor, endColor;
    /**
     * Last animated step. The color formulas clamp each channel with min or max, so a channel
     * stops at its target while others keep moving.
     */
    private int currentStep;

    public GradientView(Context context) {
        super(context);
        startAnimations();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimations();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAnimations();
    }

    /**
     * Every constructor calls this, so each instance starts its animation as soon as it is
     * created.
     */
    private void startAnimations() {
        gradientPaint = new Paint();
        startColor = Color.rgb(44, 104, 225);
        endColor = Color.rgb(36, 228, 225);
        invalidate();
        ValueAnimator firstAnimator = ValueAnimator.ofInt(0, 220);
        firstAnimator.setDuration(3000);
        firstAnimator.addUpdateListener(animation -> updateColors(animation));
        firstAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // In test mode a toast marks the start of each phase.
                if (TestConfig.isTestMode()) {
                    Toast.makeText(getContext(), "二次渐变", Toast.LENGTH_SHORT).show();
                }
                ValueAnimator secondAnimator = ValueAnimator.ofInt(0, 120);
                secondAnimator.setDuration(3000);
                secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    @RequiresApi(api = 26)
                    public void onAnimationUpdate( ValueAnimator animation) {
                        currentStep = (int) animation.getAnimatedValue();
                        // For example, step 120 makes the top color (max(135, 254), max(70, 79),
                        // min(162, 84)) = (254, 79, 84).
                        startColor = Color.rgb(Math.max(255 - currentStep, 254), Math.max(190 - currentStep, 79), Math.min(currentStep + 42, 84));
                        endColor = Color.rgb(Math.min(currentStep + 246, 255), Math.min(currentStep + 121, 148),  Math.min(currentStep + 19, 114));
                        invalidate();
                    }
                });
                secondAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        firstAnimator.start();
        if (TestConfig.isTestMode()) {
            Toast.makeText(getContext(), "首次渐变", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateColors(ValueAnimator animation) {
        currentStep = (int) animation.getAnimatedValue();
        // For example, step 220 makes the top color (min(264, 255), min(324, 190), max(5, 42)) =
        // (255, 190, 42), the values the second phase begins with.
        startColor = Color.rgb(Math.min(currentStep + 44, 255), Math.min(currentStep + 104, 190), Math.max(225 - currentStep, 42));
        endColor = Color.rgb(Math.min(currentStep + 36, 246), Math.max(228 - currentStep, 121), Math.max(206 - currentStep, 19));
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A new shader is made per draw because the colors change on every tick. startColor sits
        // at the top edge and endColor at the bottom.
        LinearGradient gradient = new LinearGradient(0, 0, 0, height, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, gradientPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
