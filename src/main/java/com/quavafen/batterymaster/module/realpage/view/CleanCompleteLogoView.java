package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The "done" logo of the result view: a plain image, set in the layout.
 */
public class CleanCompleteLogoView extends AppCompatImageView {

    public CleanCompleteLogoView(Context context) {
        super(context);
    }

    public CleanCompleteLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanCompleteLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
