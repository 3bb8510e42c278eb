/*
 * Centred text view that shows a retry prompt from resources and passes clicks to an
 * OnRetryListener. show and hide switch between VISIBLE and GONE, so a hidden view takes no layout
 * space.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quavafen.batterymaster.R;

/**
 * The "loading failed" page: a tap on it asks to load again.
 */
public class LoadFailView extends TextView {

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.load_failed_retry);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        // Replaces any earlier click listener; the listener is called on every click, so it must
        // not be null.
        setOnClickListener(v -> listener.onRetry());
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
