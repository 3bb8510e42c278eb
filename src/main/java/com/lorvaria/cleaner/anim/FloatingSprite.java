/*
 * Holds the position, scale and alpha of one drawable and repaints it from them, while the
 * ValueAnimators it creates change those values over time. A sprite owns one animator at a time:
 * handing over a new one cancels the old. Starting is deferred to the main loop, and the deferred
 * start fires only if that animator is still the current one and not yet started. Owners must call
 * draw on each frame themselves; the sprite does not invalidate any view.
 */
package com.lorvaria.cleaner.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A picture drawn on a result scene at a position, scale and alpha that its animators move.
 * An animator handed over starts on the next pass of the main loop, so listeners added right
 * after still hear its start.
 */
public class FloatingSprite {

    /**
     * Deferred starts always run on the main thread, whatever thread hands the animator over.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Drawable drawable;
    protected float x;
    protected float y;
    protected float scale = 1f;
    protected int alpha = 255;
    private boolean active;
    private Animator animator;

    public FloatingSprite(Context context, Drawable drawable) {
        this.drawable = drawable;
        // Bounds fix the drawable at its natural size with its top left at the origin; draw moves
        // it by translating the canvas instead.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public FloatingSprite(Context context, int resId) {
        this(context, context.getResources().getDrawable(resId));
    }

    public float getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public float getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Back to the origin, full size and opaque, with no animator. */
    public void reset() {
        // Cancelling lets any pending deferred start see that the animator is gone and skip it.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        x = 0;
        y = 0;
        scale = 1f;
        alpha = 255;
        active = false;
    }

    public ValueAnimator createMoveAnimator(final float fromX, final float toX, final float fromY, final float toY, long duration) {
        ValueAnimator move = ValueAnimator.ofFloat(0, 1);
        move.setDuration(duration);
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Interpolates linearly; e.g. from x 0 to 100 at f 0.25 gives x 25.
                setPosition(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
            }
        });
        return move;
    }

    public ValueAnimator scaleAnimator(float from, float to, long duration) {
        ValueAnimator scaling = ValueAnimator.ofFloat(from, to);
        scaling.setDuration(duration);
        scaling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScale((float) animation.getAnimatedValue());
            }
        });
        return scaling;
    }

    public ValueAnimator alphaAnimator(float from, float to, long duration) {
        ValueAnimator fading = ValueAnimator.ofFloat(from, to);
        fading.setDuration(duration);
        fading.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values are expected in 0 to 255; the float is truncated, so 127.9 becomes 127.
                setAlpha((int) (float) animation.getAnimatedValue());
            }
        });
        return fading;
    }

    /** Runs the animators together. */
    public void playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        runAnimator(set);
    }

    /** Makes the animator this sprite's own and runs it. */
    public void runAnimator(Animator animator) {
        // Cancels the animator it replaces so two animators never move the same sprite.
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = animator;
        start();
    }

    /** Starts the sprite's animator unless it runs already. */
    public void start() {
        // Captures the animator now so the posted task can tell whether it was replaced or reset
        // before it ran.
        final Animator current = animator;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Skips the start if another animator took over, the sprite was reset, or this
                // animator was already started.
                if (current == animator && current != null && !current.isStarted()) {
                    current.start();
                }
            }
        });
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        // Listeners reach only the current animator; with none set the call does nothing.
        if (animator != null) {
            animator.addListener(listener);
        }
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.removeListener(listener);
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        // Scales about the drawable's centre, so a sprite at scale 0.5 shrinks in place rather
        // than toward its top left.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
