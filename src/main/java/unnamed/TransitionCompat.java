/*
 * Holds Listener, a TransitionListener base whose start, cancel, pause and resume callbacks do
 * nothing, so a subclass writes only onTransitionEnd, which stays abstract.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

public class TransitionCompat {

    /** A transition listener that only needs {@link #onTransitionEnd(Transition)}. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public abstract static class Listener implements Transition.TransitionListener {

        /**
         * Empty, like the other three callbacks: these events are ignored.
         */
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}
