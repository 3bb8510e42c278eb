package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system screen brightness (0-255) and the WRITE_SETTINGS permission it needs.
 */
public class ScreenBrightnessHelper {

    /** The request code the result of {@link #requestWriteSettings} comes back with. */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 1000;

    public boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /** Turns automatic brightness off and sets the brightness. */
    public void setSystemBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /** Opens the system page that grants WRITE_SETTINGS to this app. */
    public void requestWriteSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
    }
}
