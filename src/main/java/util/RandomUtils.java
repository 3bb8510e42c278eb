package util;

import java.util.Locale;
import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A random int from min (inclusive) to max (exclusive). */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    /** A random value from min to max with one decimal, e.g. "3.4". */
    public static String randomDecimalString(int min, int max) {
        return String.format(Locale.CHINA, "%.1f", min + RANDOM.nextFloat() * (max - min));
    }
}
