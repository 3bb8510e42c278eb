package com.quavafen.base.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Small helpers shared by the app's pages.
 */
public class CommonUtils {

    public static void showToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
