/*
 * Draws the given letters in equal-height rows down the view and turns a vertical touch into a row
 * index. setLetters replaces the list and redraws. A touch that lands on a new row highlights it,
 * calls the listener and shows the letter in the dialog view. Lifting or cancelling clears the
 * highlight and hides that view. The listener and the dialog view are both optional.
 */
package com.lorvaria.cleaner.setting.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z index beside an app list: touching a letter reports it and shows it in the dialog view.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] letters = new String[0];
    /**
     * Index of the highlighted row, or -1 when no finger is down; onTouchEvent sets it and onDraw
     * reads it to pick the colour.
     */
    private int touched = -1;
    private OnTouchingLetterChangedListener listener;
    private TextView dialogView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setDialogView(TextView dialogView) {
        this.dialogView = dialogView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#3CA0FF") : Color.parseColor("#666666"));
            // Centres each letter in its row: the baseline is the row's middle minus half of
            // (ascent + descent). For example, 26 letters in a 520 px view give 20 px rows with
            // middles at 10, 30 and so on.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // Maps the touch to a row, e.g. y 130 in a 520 px view with 26 letters gives 130 / 520 *
        // 26 = 6.5, cut to 6; a y past the bottom gives an index beyond the end, which the range
        // check below skips.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (dialogView != null) {
                dialogView.setVisibility(View.INVISIBLE);
            }
        } else if (index != touched && index >= 0 && index < letters.length) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (dialogView != null) {
                dialogView.setText(letters[index]);
                dialogView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event of the gesture so the moves and the final up keep arriving here.
        return true;
    }
}
