/*
 * A FrameLayout that inflates its own icon, ring and status text. startAnimation shows the ring
 * and the boosting text. showFinish hides the ring, shows the finished text and, after
 * FINISH_DELAY, calls the end listener.
 */
package com.lorvaria.cleaner.gamesboost.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * The game-boost animation: the game's icon in a turning ring while the boost runs, then the
 * finish text; the end listener is told a moment after.
 */
public class GameBoostResultView extends FrameLayout {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Milliseconds between the finished text appearing and onAnimationEnd.
     */
    private static final long FINISH_DELAY = 1000;

    private ImageView iconView;
    private View ringView;
    private TextView statusText;
    private OnAnimationEndListener endListener;

    public GameBoostResultView(Context context) {
        this(context, null);
    }

    public GameBoostResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot set to true, so the children become part of this view and can
        // be found right away.
        LayoutInflater.from(context).inflate(R.layout.game_boost_result_view, this, true);
        iconView = (ImageView) findViewById(R.id.game_boost_result_icon);
        ringView = findViewById(R.id.game_boost_result_ring);
        statusText = (TextView) findViewById(R.id.game_boost_result_status);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.endListener = listener;
    }

    public void setAppIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /** The boost is running. */
    public void startAnimation() {
        ringView.setVisibility(VISIBLE);
        statusText.setText(R.string.games_boost_boosting);
    }

    /** The boost is done: shows it, then ends. */
    public void showFinish() {
        // INVISIBLE keeps the ring's space, so the layout does not shift.
        ringView.setVisibility(INVISIBLE);
        statusText.setText(R.string.games_boost_finished);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the delay ends, so a listener set or cleared during
                // the delay is the one that counts; each showFinish call posts its own callback.
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        }, FINISH_DELAY);
    }
}
