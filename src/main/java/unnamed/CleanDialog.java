/*
 * The cancel and ok listeners given here are only attached in onCreate, when the dialog is first
 * shown. Neither button closes the dialog by itself, so those listeners decide whether it is
 * dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lorvaria.cleaner.R;

/**
 * Asks before a boost, with a box to switch on accessibility for a deeper boost.
 */
public class CleanDialog extends Dialog {

    private final View.OnClickListener cancelListener;
    private final View.OnClickListener okListener;
    private CheckBox checkBox;

    public CleanDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_clean_dialog);
        checkBox = (CheckBox) findViewById(R.id.boost_clean_dialog_check);
        findViewById(R.id.boost_clean_dialog_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.boost_clean_dialog_ok).setOnClickListener(okListener);
    }

    /**
     * Null until onCreate has run, so callers read the box only after show, usually from the ok
     * listener.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }
}
