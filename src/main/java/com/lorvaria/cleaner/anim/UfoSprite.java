package com.lorvaria.cleaner.anim;

import android.content.Context;

/**
 * The UFO of a result scene: it flies in from the lower left to hover above the middle, and
 * leaves to the upper right.
 */
public class UfoSprite extends FloatingSprite {

    public UfoSprite(Context context, int resId) {
        super(context, resId);
    }

    /** Flies in over a scene of the given size. */
    public void initBounds(int width, int height) {
        float toX = width / 2f - getWidth() / 2;
        float toY = height * 0.2f;
        setPosition(-getWidth(), height);
        runAnimator(createMoveAnimator(-getWidth(), toX, height, toY, 800));
    }

    /** Leaves a scene of the given size. */
    public void resetBounds(int width, int height) {
        float fromX = width / 2f - getWidth() / 2;
        float fromY = height * 0.2f;
        setPosition(fromX, fromY);
        runAnimator(createMoveAnimator(fromX, width, fromY, -getHeight(), 500));
    }
}
