/*
 * A TextView whose background colour setLevel picks from three colour resources; it starts at
 * level one.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * The big action button of the cleaner's screens; its colour follows the level 1 to 3 of what
 * was found.
 */
public class CommonCleanButton extends TextView {

    public CommonCleanButton(Context context) {
        this(context, null);
    }

    public CommonCleanButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCleanButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLevel(1);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setLevel(int level) {
        int color;
        // Gives every level of 3 or more the third colour and anything below 2, including 0 or
        // negatives, the first; for example, 5 gives three, 2 gives two and 0 gives one.
        if (level >= 3) {
            color = R.color.common_level_three_color;
        } else if (level == 2) {
            color = R.color.common_level_two_color;
        } else {
            color = R.color.common_level_one_color;
        }
        setBackgroundColor(getResources().getColor(color));
    }
}
