/*
 * The instance holds no state: each call reads or writes the default SPUtils store under
 * "charge_mode".
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * The stored charge mode: 0 standard, 1 fast, 2 sleep.
 */
public class ChargeModeConfig {
    public static final int MODE_STANDARD = 0;
    public static final int MODE_FAST = 1;
    public static final int MODE_SLEEP = 2;

    private static final String KEY_CHARGE_MODE = "charge_mode";
    private static final ChargeModeConfig INSTANCE = new ChargeModeConfig();

    public static ChargeModeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns MODE_STANDARD when no mode has been stored.
     */
    public int getMode() {
        return SPUtils.getInstance().getInt(KEY_CHARGE_MODE, MODE_STANDARD);
    }

    public void setMode(int mode) {
        SPUtils.getInstance().put(KEY_CHARGE_MODE, mode);
    }

    /**
     * Only mode 1 counts; sleep mode is not fast.
     */
    public boolean isFastMode() {
        return getMode() == MODE_FAST;
    }
}
