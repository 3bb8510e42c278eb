// Stand-in for the old support library's Fragment (not served): ARouter 1.5.2 checks for it by type.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    public void setArguments(Bundle args) {
    }
}
