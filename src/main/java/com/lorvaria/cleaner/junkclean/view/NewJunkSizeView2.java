package com.lorvaria.cleaner.junkclean.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvaria.cleaner.R;

import unnamed.SizeFormatter;

/**
 * The junk size panel at the top of the junk clean screen: the size found so far, a status line,
 * and a background colour that turns warmer as the size grows.
 */
public class NewJunkSizeView2 extends LinearLayout {

    /** Sizes from which the second and the third colour show. */
    private static final long LEVEL_TWO_SIZE = 100L * 1024 * 1024;
    private static final long LEVEL_THREE_SIZE = 500L * 1024 * 1024;

    public interface OnColorChangeListener {
        void onColorChange(int oldColor, int newColor);
    }

    private final TextView sizeText;
    private final TextView unitText;
    private final TextView statusText;
    private int color;
    private ValueAnimator colorAnimator;
    private OnColorChangeListener colorChangeListener;

    public NewJunkSizeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout sizeRow = new LinearLayout(context);
        sizeRow.setGravity(Gravity.BOTTOM);
        sizeText = addText(sizeRow, 44);
        unitText = addText(sizeRow, 16);
        addView(sizeRow);
        statusText = addText(this, 14);
        color = ContextCompat.getColor(context, R.color.common_level_one_color);
        setBackgroundColor(color);
        updateSize(0);
    }

    private TextView addText(LinearLayout parent, int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        parent.addView(text);
        return text;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        colorChangeListener = listener;
    }

    /**
     * Shows the size and moves the background to the colour of its level.
     */
    public void updateSize(long size) {
        String[] parts = SizeFormatter.formatSize(size, 1);
        sizeText.setText(parts[0]);
        unitText.setText(parts[1]);
        int level = size >= LEVEL_THREE_SIZE ? R.color.junk_clean_level_three_color
                : size >= LEVEL_TWO_SIZE ? R.color.junk_clean_level_two_color : R.color.common_level_one_color;
        int newColor = ContextCompat.getColor(getContext(), level);
        if (newColor == color) {
            return;
        }
        int oldColor = color;
        color = newColor;
        stopAnim();
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        colorAnimator.start();
        if (colorChangeListener != null) {
            colorChangeListener.onColorChange(oldColor, newColor);
        }
    }

    /**
     * 1 scanning, 2 still scanning after the first second, 3 scan finished.
     */
    public void setStatus(int status) {
        String[] texts = getResources().getStringArray(R.array.junk_clean_size_status);
        if (status >= 1 && status <= texts.length) {
            statusText.setText(texts[status - 1]);
        }
    }

    /**
     * Ends a running colour change at its final colour.
     */
    public void stopAnim() {
        if (colorAnimator != null) {
            colorAnimator.end();
            colorAnimator = null;
        }
    }
}
