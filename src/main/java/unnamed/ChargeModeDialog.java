/*
 * All three buttons share one click handler, which turns the pressed button into a mode, stores it
 * and then passes it to the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavafen.batterymaster.R;

/**
 * Lets the user pick the charge mode; the choice is stored and passed to the listener.
 */
public class ChargeModeDialog extends AlertDialog {

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    public ChargeModeDialog(Context context, OnModeSelectedListener listener) {
        super(context);
        setTitle(R.string.review_charge_mode_title);
        setMessage(context.getString(R.string.review_charge_mode_message));
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            // Positive gives fast, neutral gives sleep, and negative or any other value gives
            // standard.
            int mode = which == BUTTON_POSITIVE ? ChargeModeConfig.MODE_FAST
                    : which == BUTTON_NEUTRAL ? ChargeModeConfig.MODE_SLEEP : ChargeModeConfig.MODE_STANDARD;
            // Stored before the listener runs, so a listener reading ChargeModeConfig already sees
            // the new mode.
            ChargeModeConfig.getInstance().setMode(mode);
            listener.onModeSelected(mode);
        };
        setButton(BUTTON_NEGATIVE, context.getString(R.string.review_charge_mode_standard), onClick);
        setButton(BUTTON_POSITIVE, context.getString(R.string.review_charge_mode_fast), onClick);
        setButton(BUTTON_NEUTRAL, context.getString(R.string.review_charge_mode_sleep), onClick);
    }
}
