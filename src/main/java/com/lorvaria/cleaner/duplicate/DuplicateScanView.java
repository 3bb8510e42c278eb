/*
 * Custom view that stretches three bitmap layers over its whole area, blue at the bottom and light
 * on top. The constructors load the bitmaps and create the rects through initResources, and
 * onSizeChanged later resizes the rects to the real size and resets the scan position. Each
 * message the handler receives runs updateFrame, which moves that position back and forth between
 * two bounds and invalidates; detaching drops pending messages.
 */
package com.lorvaria.cleaner.duplicate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorvaria.cleaner.R;

public class DuplicateScanView extends View {

  private Bitmap lightBitmap; // 浅色背景部分icon

  private Bitmap greyBitmap; // 灰色背景部分icon

  private Bitmap blueBitmap; // 浅蓝色背景部分icon

  private Paint paint; // 画笔

  private Rect scanRect; // 扫描区域

  private Rect screenRect; // View区域

  private Rect drawRect; // 绘制区域

  private Rect bufferRect;

  private int position = 0; // 当前展示位置的纵坐标

  private boolean forward = true; // position grows (true) or shrinks between the two bounds

  private int viewWidth;

  private int viewHeight;

  private int animationDuration = 1000; // 动画时长

  private int frameInterval = 50; // 每帧间隔时长（可用于控制帧率）

  /**
   * Created with no looper argument, so it runs on the thread that built the view; each message
   * advances one frame.
   */
  private Handler animationHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      updateFrame();
    }
  };

  private void updateFrame() {
    // The lower bound is (viewWidth - grey height) / 2 and the upper is (viewWidth + grey height)
    // / 2; with a width of 1080 and a 400 px grey bitmap the position runs between 340 and 740.
    int offset;
    // 每帧移动的距离由动画时长和帧间隔决定
    if (position <= (viewWidth - greyBitmap.getHeight()) / 2
        || forward && position < (viewWidth + greyBitmap.getHeight()) / 2) {
      forward = true;
      // The step is an integer: 1000 / 50 gives 20 frames, so a 200 px blue bitmap moves 10 px per
      // frame. animationDuration must stay at least frameInterval, or the inner division gives
      // zero and the outer one throws.
      offset = blueBitmap.getHeight() / (animationDuration / frameInterval);
      position += offset;
    } else {
      // Turns back at the upper bound and keeps moving down until the lower one.
      forward = false;
      offset = blueBitmap.getHeight() / (animationDuration / frameInterval);
      position -= offset;
    }
    scanRect.set((viewWidth - greyBitmap.getWidth()) / 2, (viewHeight - greyBitmap.getHeight()) / 2,
        (viewWidth + greyBitmap.getWidth()) / 2, (viewHeight - greyBitmap.getHeight()) / 2);
    invalidate();
  }

  /**
   * 初始化资源
   */
  private void initResources() {
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    viewWidth = wm.getDefaultDisplay().getWidth();
    viewHeight = wm.getDefaultDisplay().getHeight();
    // Each drawable must be a BitmapDrawable; any other drawable type makes the cast throw.
    blueBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.duplicate_scan_blue)).getBitmap();
    greyBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.duplicate_scan_grey)).getBitmap();
    lightBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.duplicate_scan_light)).getBitmap();

    // These overwrite the display size read above with the measured size, which is still 0 here;
    // onSizeChanged builds the rects again from the real size.
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    position = (viewWidth-greyBitmap.getHeight())/2;
    screenRect = new Rect(0, 0, viewWidth, viewHeight);
    scanRect = new Rect(0, 0, viewWidth, viewHeight);
    drawRect = new Rect(0, 0, viewWidth, viewHeight);
    bufferRect = new Rect(0, 0, viewWidth, viewHeight);
    paint = new Paint();

  }

  public DuplicateScanView(Context context) {
    this(context, null);
  }

  public DuplicateScanView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other two constructors end here, so resources load once whichever constructor inflation
   * uses.
   */
  public DuplicateScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initResources();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    // The rects already exist because the constructor ran initResources; the position restarts at
    // the lower bound.
    position = (viewWidth-greyBitmap.getHeight())/2;
    screenRect.set(0, 0, viewWidth, viewHeight);
    scanRect.set(0, 0, viewWidth, viewHeight);
    drawRect.set(0, 0, viewWidth, viewHeight);
    bufferRect.set(0, 0, viewWidth, viewHeight);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removing pending messages stops updateFrame from running once the view has left the window.
    animationHandler.removeCallbacksAndMessages(null);
    animationHandler = null;
  }

  /**
   * 重写draw，按层次绘制，由下至上
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A null source rect draws each whole bitmap scaled into drawRect, which covers the full view.
    canvas.drawBitmap(blueBitmap, null, drawRect, paint);
    canvas.drawBitmap(greyBitmap, null, drawRect, paint);
    canvas.drawBitmap(lightBitmap, null, drawRect, paint);
  }
}
