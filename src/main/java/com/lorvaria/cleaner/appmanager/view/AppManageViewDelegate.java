/*
 * Inflates the app manager's root view, keeps its action bar and makes sure exactly one uninstall
 * fragment lives in the fragment container. The fragment list is filled only inside inflate, so
 * the getters that read it depend on inflate having run. destroy clears only the list, not the
 * fragment manager.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.UninstallFragment;
import com.lorvaria.cleaner.base.fragment.BaseFragment;
import com.lorvaria.cleaner.view.CommonActionBar;

import java.util.ArrayList;

/**
 * Views of AppManageActivity: the action bar and the page fragments (the uninstall list, index 0).
 */
public class AppManageViewDelegate {
    private static final String TAG_UNINSTALL = "uninstall";
    private final FragmentManager fragmentManager;
    /**
     * Filled only by inflate, which adds one fragment per call.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();
    private CommonActionBar actionBar;

    public AppManageViewDelegate(Context context, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public View inflate(LayoutInflater inflater, int layoutId) {
        // Inflated without a parent, so the caller must attach the view itself.
        View rootView = inflater.inflate(layoutId, null);
        actionBar = (CommonActionBar) rootView.findViewById(R.id.app_manage_actionbar);
        // A fragment restored with the activity is reused rather than added twice.
        Fragment restored = fragmentManager.findFragmentByTag(TAG_UNINSTALL);
        if (restored instanceof UninstallFragment) {
            fragments.add((UninstallFragment) restored);
        } else {
            UninstallFragment fragment = new UninstallFragment();
            fragments.add(fragment);
            // commit is asynchronous; the fragment is attached on a later pass of the main loop,
            // not by the time inflate returns.
            fragmentManager.beginTransaction().add(R.id.app_manage_fragment_container, fragment, TAG_UNINSTALL).commit();
        }
        return rootView;
    }

    public CommonActionBar getActionBar() {
        return actionBar;
    }

    public BaseFragment getCurrentFragment() {
        // Returns null before inflate or after destroy rather than throwing.
        return fragments.isEmpty() ? null : fragments.get(0);
    }

    public BaseFragment getFragment(int index) {
        // Unlike getCurrentFragment, throws for any index not in the list, e.g. any index after
        // destroy.
        return fragments.get(index);
    }

    public void destroy() {
        // Drops only the delegate's references; the fragments stay with the fragment manager.
        fragments.clear();
    }
}
