package com.lorvaria.cleaner.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvaria.cleaner.base.activity.BaseActivity;

/**
 * Base of the ignore-list screens: sets the layout, then runs initView, initData and
 * initListeners in that order; clicks go to onViewClick.
 */
public abstract class SettingsBaseActivity extends BaseActivity implements View.OnClickListener {

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void onViewClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
