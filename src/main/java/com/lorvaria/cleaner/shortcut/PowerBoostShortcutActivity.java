package com.lorvaria.cleaner.shortcut;

/**
 * Opened by the power-boost home-screen shortcut; the boost page serves it as well.
 */
public class PowerBoostShortcutActivity extends PhoneBoostShortcutActivity {
}
