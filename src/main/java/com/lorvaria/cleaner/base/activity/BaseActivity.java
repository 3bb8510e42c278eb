package com.lorvaria.cleaner.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the cleaner's screens. {@link #destroyed} lets late handler messages be dropped.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
