package com.quavafen.batterymaster.scenead;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A tip shown above the scene's video ad while it plays, as a long toast with an optional icon.
 */
public class SceneTipHelper {

    private static SceneTipHelper instance;

    private final Context context;
    private Toast toast;

    private SceneTipHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SceneTipHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SceneTipHelper(context);
        }
        return instance;
    }

    public void showTip(String text) {
        showTip(text, 0);
    }

    /** iconRes is a drawable shown left of the text, or 0 for none. */
    public void showTip(String text, int iconRes) {
        hideTip();
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void hideTip() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
