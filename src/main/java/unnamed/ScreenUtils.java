package unnamed;

import android.content.Context;

/**
 * Display metrics.
 */
public class ScreenUtils {
    /**
     * Width in pixels from the given context's display metrics, not from the system resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
