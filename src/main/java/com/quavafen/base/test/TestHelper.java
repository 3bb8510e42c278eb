package com.quavafen.base.test;

import com.blankj.utilcode.util.LogUtils;

/**
 * Applies the test-mode switch: the libraries' logs are on only in test mode.
 */
public class TestHelper {

    public static void init() {
        LogUtils.getConfig().setLogSwitch(TestConfig.isTestMode());
    }
}
