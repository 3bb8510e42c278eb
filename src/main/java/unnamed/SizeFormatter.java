package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats byte sizes (B, KB, MB, GB, 1024 apart).
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @return the number with the given decimals and its unit, e.g. {"12.5", "MB"}
     */
    public static String[] formatSize(long size, int decimals) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = new BigDecimal(value).setScale(unit == 0 ? 0 : decimals, RoundingMode.HALF_UP).toPlainString();
        return new String[]{number, UNITS[unit]};
    }

    /**
     * @return number and unit in one string, e.g. "12.5MB"
     */
    public static String formatSize(long size) {
        String[] parts = formatSize(size, 1);
        return parts[0] + parts[1];
    }
}
