/*
 * Makes toasts from the given context's application context rather than the context itself; show
 * uses the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
