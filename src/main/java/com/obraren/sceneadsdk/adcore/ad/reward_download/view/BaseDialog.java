package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A themed dialog; with a layout id other than -1 it shows that layout.
 */
public class BaseDialog extends Dialog {

    private final int layoutResId;

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId != -1) {
            setContentView(layoutResId);
        }
    }
}
