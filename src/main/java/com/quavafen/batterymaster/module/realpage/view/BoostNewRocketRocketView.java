package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavafen.batterymaster.R;

import unnamed.SizeFormatter;

/**
 * The speed-up rocket: it shakes while the given memory size is released, then calls back once the
 * animation time has passed.
 */
public class BoostNewRocketRocketView extends FrameLayout {

    private final ImageView rocketView;
    private final TextView sizeView;
    private Runnable endCallback;

    public BoostNewRocketRocketView(Context context) {
        this(context, null);
    }

    public BoostNewRocketRocketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoostNewRocketRocketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_boost_new_rocket, this);
        rocketView = findViewById(R.id.iv_rocket);
        sizeView = findViewById(R.id.tv_rocket_size);
    }

    /**
     * @param duration  animation length in ms; onFinished runs once it has passed
     * @param totalSize the memory size released, in bytes
     */
    public void startRocket(int duration, Runnable onFinished, long totalSize) {
        String[] size = SizeFormatter.formatSize(totalSize, 1);
        sizeView.setText("正在释放内存" + size[0] + size[1]);
        TranslateAnimation shake = new TranslateAnimation(0, 0, 0, -20);
        shake.setDuration(100);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        rocketView.startAnimation(shake);

        removeCallbacks(endCallback);
        endCallback = () -> {
            rocketView.clearAnimation();
            onFinished.run();
        };
        postDelayed(endCallback, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(endCallback);
        rocketView.clearAnimation();
    }
}
