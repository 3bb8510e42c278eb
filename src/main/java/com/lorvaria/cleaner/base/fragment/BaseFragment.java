package com.lorvaria.cleaner.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the cleaner's fragments: {@link #initData()} runs once the subclass has built its view
 * and called {@link #markViewCreated()}; the host activity offers Back to {@link #onBackPressed()}.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean destroyed = false;
    private boolean viewCreated = false;
    private Dialog loadingDialog;

    public abstract void initData();

    protected void markViewCreated() {
        viewCreated = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewCreated) {
            initData();
        }
    }

    /**
     * @return true when the fragment has handled Back itself
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void showDialog() {
        if (destroyed || getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity());
            loadingDialog.setContentView(new ProgressBar(getActivity()));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    protected void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        hideDialog();
        super.onDestroy();
    }
}
