package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.quavafen.batterymaster.R;

/**
 * Explains the three charge stages that the review home page shows.
 */
public class ChargeStateDialog extends AlertDialog {

    public ChargeStateDialog(Context context) {
        super(context);
        setTitle(R.string.review_charge_state_title);
        setMessage(context.getString(R.string.review_charge_state_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.review_dialog_ok), (dialog, which) -> { });
    }
}
