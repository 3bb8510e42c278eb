/*
 * Builds the enter and exit animations for dialogs, and each call makes a new AnimationSet, so one
 * view's animation never shares state with another's.
 */
package unnamed;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Enter and exit animations of the SDK's dialogs: a fade with a slight zoom, 200 ms.
 */
public class DialogAnimationUtils {

    private static final long DURATION = 200;

    public static AnimationSet getShowAnimation(Context context) {
        return build(0f, 1f, 0.8f, 1f);
    }

    public static AnimationSet getDismissAnimation(Context context) {
        return build(1f, 0f, 1f, 0.8f);
    }

    /**
     * Fade and zoom share one duration and pivot on the view's centre; fill-after keeps the last
     * frame, so after an exit the view stays transparent until it is hidden.
     */
    private static AnimationSet build(float fromAlpha, float toAlpha, float fromScale, float toScale) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        return set;
    }
}
