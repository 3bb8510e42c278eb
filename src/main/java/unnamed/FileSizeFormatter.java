/*
 * Turns a byte count into a number string and a unit by dividing by 1024 until the value is below
 * 1024 or the largest unit is reached.
 */
package unnamed;

import java.util.Locale;

/**
 * Splits a byte count into a display number and unit, e.g. 1536 gives "1.5" and "KB".
 */
public class FileSizeFormatter {

    public static class FileSizeInfo {
        private final String value;
        private final String unit;

        FileSizeInfo(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static FileSizeInfo format(long size) {
        // Counts below 1024 stay whole, and a negative size shows as "0" B.
        if (size < 1024) {
            return new FileSizeInfo(String.valueOf(Math.max(size, 0)), UNITS[0]);
        }
        double value = size;
        int unit = 0;
        // Sizes stop growing units at TB, so 2^50 bytes gives "1024.0" TB; 1536 needs one division
        // and gives "1.5" KB, with a dot because the locale is US.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new FileSizeInfo(String.format(Locale.US, "%.1f", value), UNITS[unit]);
    }
}
