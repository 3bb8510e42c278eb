/*
 * Sets the status bar colour from API 21 on and does nothing below it; from API 23 it also picks
 * dark or light icons from the colour's luminance.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /** Colours the status bar; on a light colour its icons turn dark. */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Luminance runs from 0 to 1: white gives 1, so it gets dark icons; black gives 0 and
            // the flag is cleared.
            boolean light = Color.luminance(color) > 0.5f;
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
