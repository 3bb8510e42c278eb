package androidx.app;

import android.app.Activity;

/**
 * Base of the lock-screen pages, on which no launch ad is shown.
 */
public abstract class LSActivity extends Activity {
}
