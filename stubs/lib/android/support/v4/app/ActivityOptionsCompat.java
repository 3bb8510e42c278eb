// Stand-in for the old support library's ActivityOptionsCompat (not served): ARouter 1.5.2 names it.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {

    public Bundle toBundle() {
        return null;
    }
}
