package unnamed;

import android.app.Activity;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;

/**
 * Shared-element entry of a screen opened with a scene transition (API 21 and above).
 */
public class TransitionHelper {

    /** The name the opening screen gives the view it hands on. */
    private static final String SHARED_ELEMENT = "shared_element";

    /**
     * Marks the view as the shared element and makes sure the window has an enter transition
     * for it.
     */
    public static void setupSharedElementEnter(Activity activity, View view) {
        view.setTransitionName(SHARED_ELEMENT);
        Window window = activity.getWindow();
        if (window.getSharedElementEnterTransition() == null) {
            window.setSharedElementEnterTransition(new ChangeBounds());
        }
    }
}
