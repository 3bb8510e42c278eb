/*
 * Inflates its content layout into itself and keeps the back view, back text, title and right icon
 * that it finds there. Each setter only forwards to one of those views, so all of them work once
 * the constructor has run. The one- and two-argument constructors both end in the three-argument
 * one.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * The cleaner's title bar: a back button with optional text, a title and an optional right icon.
 */
public class CommonActionBar extends RelativeLayout {

    private View backView;
    private TextView backText;
    private TextView titleText;
    private ImageView rightIcon;

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true places the inflated views under this RelativeLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_actionbar_content, this, true);
        backView = findViewById(R.id.actionbar_back);
        backText = (TextView) findViewById(R.id.actionbar_back_text);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        rightIcon = (ImageView) findViewById(R.id.actionbar_right);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackText(String text) {
        backText.setText(text);
    }

    public void setBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIconVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden icon takes no space in the bar.
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
