package com.quavafen.base.test;

import com.blankj.utilcode.util.SPUtils;

/**
 * The test-mode switch (debug toasts, the debug entrance). Off unless a developer turns it on.
 */
public class TestConfig {

    private static final String KEY_TEST_MODE = "key_test_mode";

    public static boolean isTestMode() {
        return SPUtils.getInstance().getBoolean(KEY_TEST_MODE, false);
    }
}
