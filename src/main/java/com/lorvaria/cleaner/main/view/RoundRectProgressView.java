/*
 * Draws a rounded-rectangle progress bar whose colour changes at the progress point, with up to
 * three text labels on top of it. onDraw fills the bar first through drawProgress and then draws
 * the labels through drawTexts. The centre label switches between two colours at the same x where
 * the bar does, so text over the filled part uses the highlight colour. progress is read as a
 * fraction of the measured width: 0.5 puts the colour edge in the middle. Each setter stores its
 * value and calls invalidate, so a change shows on the next draw.
 */
package com.lorvaria.cleaner.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.DimensionUtils;

public class RoundRectProgressView extends View {

    private String leftText;
    private String text;
    private String rightText;
    private float leftTextX;
    private float rightMargin;

    private float progress;
    private float cornerRadius;
    private int progressStartColor;
    private int progressEndColor;
    private int textColor;
    private int highlightTextColor;

    private Paint progressPaint;
    private Paint textPaint;
    private float textSize;
    private Typeface typeface;

    private LinearGradient progressShader;
    private LinearGradient textShader;

    public RoundRectProgressView(Context context) {
        this(context, null);
    }

    public RoundRectProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void drawProgress(Canvas canvas) {
        // The paint is reset on every draw, so a shader or colour left from the previous frame
        // never carries over. Both are then rebuilt from the current progress and width.
        initProgressPaint();
        if (progress > 0.0f) {
            // A two-stop gradient with stops at progress and progress + 0.001 gives an almost hard
            // edge. With CLAMP, everything left of the edge gets the start colour and everything
            // right of it gets the end colour. For example, a width of 400 and a progress of 0.25
            // put the edge at x = 100.
            progressShader = new LinearGradient(0, 0,
                    getMeasuredWidth(), 0,
                    new int[]{progressStartColor, progressEndColor, }, new float[]{progress, progress + 0.001f}, Shader.TileMode.CLAMP);
        } else {
            // At zero or below there is no shader, so the whole bar is drawn in the end colour,
            // the colour of the unfilled part.
            progressShader = null;
            progressPaint.setColor(progressEndColor);
        }

        progressPaint.setShader(progressShader);

        // The rectangle covers the whole measured view, so the bar always fills the view. Only the
        // shader decides which part looks filled.
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
    }

    private void drawCenterText(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The side labels change the shared paint's size; the centre text takes its own.
        textPaint.setTextSize(textSize);
        float measureText = textPaint.measureText(text);
        // Centres the text horizontally. Ascent is negative and descent positive, so subtracting
        // half their sum from the middle centres the glyphs vertically. For example, a height of
        // 40, an ascent of -14 and a descent of 4 give baseY = 20 + 5 = 25.
        float baseX = (getMeasuredWidth() - measureText) / 2;
        float baseY = canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

        // The bar's colour edge in pixels. Comparing it with the text's span picks one of three
        // cases.
        float progressX = getMeasuredWidth() * progress;
        // The edge is at or before the start of the text, so all of the text takes the unfilled
        // text colour.
        if (progressX <= baseX) {
            textShader = null;
            textPaint.setColor(textColor);
        } else if (progressX >= baseX + measureText) {
            textShader = null;
            textPaint.setColor(highlightTextColor);
        } else {
            // The edge falls inside the text. Its offset as a fraction of the text width places
            // the gradient stop, so the text splits at the same x as the bar. For example, baseX
            // 150, text width 100 and an edge at 180 give 0.3.
            float textShaderProgress = (progressX - baseX) / measureText;
            textShader = new LinearGradient(baseX, 0.0f,
                    baseX + measureText, 0,
                    new int[]{highlightTextColor, textColor}, new float[]{textShaderProgress, textShaderProgress + 0.001f}, Shader.TileMode.CLAMP);
        }
        // A null shader in the first two cases lets the plain colour set above apply.
        textPaint.setShader(textShader);

        canvas.drawText(text, baseX, baseY, textPaint);
    }

    private void drawLeftText(Canvas canvas) {
        if (TextUtils.isEmpty(leftText)) {
            return;
        }

        // 左边距屏幕15dp
        float baseX = leftTextX;
        // The left label uses a fixed 14sp size, independent of textSize.
        textPaint.setTextSize(DimensionUtils.sp2px(14));
        float baseY = canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

        float progressX = getMeasuredWidth();
        float measureText = textPaint.measureText(leftText);
        textPaint.setColor(Color.parseColor("#ffffff"));

        canvas.drawText(leftText, baseX, baseY, textPaint);
    }

    private void drawRightText(Canvas canvas) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }

        // The right label ends rightMargin in from the view's right edge. Subtracting its measured
        // width right-aligns it there: a width of 400, a margin of 45 and text 60 wide start the
        // label at x = 295.
        float rBaseX = getMeasuredWidth() - rightMargin;
        textPaint.setTextSize(DimensionUtils.sp2px(13));
        float measureText = textPaint.measureText(rightText);
        float baseX = rBaseX - measureText;
        float baseY = canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

        float progressX = getMeasuredWidth();
        textPaint.setColor(Color.parseColor("#84CAFF"));

        canvas.drawText(rightText, baseX, baseY, textPaint);
    }

    /**
     * initTextPaint runs once for all three labels. The left and right labels change the shared
     * paint's size and colour, and the centre text sets its own size again before it is drawn.
     */
    private void drawTexts(Canvas canvas) {
        initTextPaint();
        drawLeftText(canvas);
        drawRightText(canvas);
        // The centre text is drawn last, so it paints over the side labels where they overlap.
        drawCenterText(canvas);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        DimensionUtils.getScreenWidth(getContext());
        // Defaults are converted from dp or sp to pixels once, at construction. The setters
        // replace them later.
        cornerRadius = DimensionUtils.dp2px(5);
        progressStartColor = Color.parseColor("#0064E1");
        progressEndColor = Color.parseColor("#007FFF");
        textColor = Color.parseColor("#9b9b9b");
        highlightTextColor = Color.parseColor("#ffffff");
        leftTextX = DimensionUtils.dp2px(15);
        rightMargin = DimensionUtils.dp2px(15);
        textSize = DimensionUtils.sp2px(15);
        typeface = Typeface.DEFAULT;

        // Both paints are created once here and reset at the start of each draw.
        progressPaint = new Paint();
        textPaint = new Paint();
    }

    private void initProgressPaint() {
        progressPaint.reset();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initTextPaint() {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
    }

    public void setEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        invalidate();
    }

    public void setHighlightTextColor(int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setLeftText(String text) {
        this.leftText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn before the text so the labels sit on top of it.
        drawProgress(canvas);
        drawTexts(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The value is not clamped. A value of zero or below takes the branch in drawProgress that
     * draws the whole bar in the end colour.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }
}
