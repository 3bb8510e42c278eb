/*
 * Sorts apps by display name with a Chinese-locale collator, so names follow that locale's
 * collation rules rather than raw character codes.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders apps by label.
 */
public class AppLabelComparator implements Comparator<AppInfo> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // String.valueOf turns a null name into the text "null", so a missing name sorts as that
        // word instead of throwing.
        return collator.compare(String.valueOf(a.getAppName()), String.valueOf(b.getAppName()));
    }
}
