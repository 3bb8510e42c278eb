/*
 * Inflates the CPU cooler page, looks up its views once and hands them out through getters. The
 * list gets a vertical LinearLayoutManager at inflate time. inflate must run first, because every
 * other method uses the fields it fills. After that, the loading text and the boost button are
 * shown or hidden independently of each other.
 */
package com.lorvaria.cleaner.boost.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.view.CleanerScaningView;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.lorvaria.cleaner.view.CommonCleanButton;

/**
 * The views of the CPU cooler page.
 */
public class BoostViewHolder {

    private CommonActionBar actionBar;
    private CleanerScaningView scanView;
    private TextView temperatureText;
    private TextView statusText;
    private TextView loadingText;
    private RecyclerView recyclerView;
    private CommonCleanButton boostButton;

    /**
     * Inflates without a parent. The layout manager is set here, so the RecyclerView already has
     * one by the time a caller sets its adapter.
     */
    public View inflate(LayoutInflater inflater, int layoutId) {
        View root = inflater.inflate(layoutId, null);
        actionBar = (CommonActionBar) root.findViewById(R.id.cpu_actionbar);
        scanView = (CleanerScaningView) root.findViewById(R.id.cpu_scan_view);
        temperatureText = (TextView) root.findViewById(R.id.cpu_temperature);
        statusText = (TextView) root.findViewById(R.id.cpu_status);
        loadingText = (TextView) root.findViewById(R.id.cpu_loading);
        recyclerView = (RecyclerView) root.findViewById(R.id.cpu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        boostButton = (CommonCleanButton) root.findViewById(R.id.cpu_boost_button);
        return root;
    }

    public CommonActionBar getActionBar() {
        return actionBar;
    }

    public CleanerScaningView getScanView() {
        return scanView;
    }

    public TextView getTemperatureText() {
        return temperatureText;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CommonCleanButton getBoostButton() {
        return boostButton;
    }

    /**
     * Only the loading text changes. The status and temperature texts are left for the caller to
     * update.
     */
    public void showLoading() {
        loadingText.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingText.setVisibility(View.GONE);
    }

    /** Nothing to boost: the button stays hidden. */
    public void showIdle() {
        boostButton.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showIdle. Neither method touches the loading or status text, so callers
     * update those separately.
     */
    public void showBoostReady() {
        boostButton.setVisibility(View.VISIBLE);
    }
}
