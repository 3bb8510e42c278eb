package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and sp conversions on the system display metrics, and the screen width.
 */
public class DimensionUtils {
    public static float dp2px(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float sp2px(int sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
