/*
 * Draws a tick icon that is uncovered from left to right. The view measures itself to the decoded
 * icon size. startReveal animates revealWidth from 1 to the view width over 500 ms, invalidating
 * on each step. onDraw draws, in an offscreen layer, an opaque rectangle of revealWidth as the
 * destination and then the icon with SRC_IN, so only the part of the icon inside the rectangle
 * shows. Before startReveal runs, revealWidth is 0 and nothing is drawn.
 */
package com.lorvaria.cleaner.junkclean.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvaria.cleaner.R;

public class TickAnimView extends View {

    private Bitmap iconBitmap;
    private Paint paint;

    /**
     * SRC_IN：只保留图标与遮罩相交的部分
     */
    private PorterDuffXfermode xfermode;
    /**
     * Width in pixels of the visible part of the icon. Below 1, onDraw draws nothing.
     */
    private int revealWidth = 0;
    private int iconWidth;
    private int iconHeight;

    public TickAnimView(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The decoded bitmap sets iconWidth and iconHeight, which onMeasure reports as the view's
        // size.
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tick);
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();

        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private void onRevealUpdate(ValueAnimator animation, ValueAnimator revealAnim) {
        // Stores the current animated int and redraws, so onDraw rebuilds the mask at the new
        // width.
        revealWidth = (int) animation.getAnimatedValue();
        invalidate();
    }

    public void startReveal() {
        // Because onMeasure fixes the width to the icon width, the reveal ends with the whole icon
        // shown.
        ValueAnimator revealAnim = ValueAnimator.ofInt(1, getWidth());
        revealAnim.setDuration(500);
        revealAnim.addUpdateListener((animation) -> {
            onRevealUpdate(revealAnim, animation);
        });
        revealAnim.start();
    }

    /**
     * A new ARGB_8888 bitmap is built on every frame. It is filled opaque, so SRC_IN keeps the
     * icon's own alpha wherever the mask covers it.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#000000"));
        maskCanvas.drawRect(0, 0, width, height, paint);
        return maskBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (revealWidth < 1) {
            return;
        }

        //保存图层，使用离屏缓存
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);

        //Dst
        canvas.drawBitmap(createMaskBitmap(revealWidth, getHeight()), 0, 0, paint);
        //设置Xfermode
        paint.setXfermode(xfermode);
        //Src
        canvas.drawBitmap(iconBitmap, 0, 0, paint);

        //去除Xfermode
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the icon bitmap's size.
        setMeasuredDimension(iconWidth, iconHeight);
    }

    public TickAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public TickAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TickAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources();
    }
}
