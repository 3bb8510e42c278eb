package com.quavafen.base.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab pages: the activity asks the page first when back is pressed.
 */
public abstract class BaseFragment extends Fragment {

    /** True when the page handled back itself. */
    public boolean onBackPressed() {
        return false;
    }
}
