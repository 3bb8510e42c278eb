package com.lorvaria.cleaner.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvaria.cleaner.boost.BoostActivity;

/**
 * Opened by the phone-boost home-screen shortcut: hands on to the boost page.
 */
public class PhoneBoostShortcutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, BoostActivity.class));
        finish();
    }
}
