package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.quavafen.batterymaster.R;

/**
 * A battery tip: TYPE_TEMPERATURE about the battery temperature, TYPE_NOT_CHARGING about the
 * charge modes, which need a charger.
 */
public class BatteryTipsDialog extends AlertDialog {
    public static final int TYPE_TEMPERATURE = 3;
    public static final int TYPE_NOT_CHARGING = 4;

    public BatteryTipsDialog(Context context, int type) {
        super(context);
        setTitle(R.string.review_tips_title);
        setMessage(context.getString(type == TYPE_TEMPERATURE
                ? R.string.review_tips_temperature : R.string.review_tips_not_charging));
        setButton(BUTTON_POSITIVE, context.getString(R.string.review_dialog_ok), (dialog, which) -> { });
    }
}
