/*
 * Declares what callers share with the ongoing notification: its notification and channel IDs, the
 * preference key for the user's choice, and the four click actions, each with its own
 * PendingIntent request code. It also lists the calls to store, apply and read that choice and to
 * get the layout.
 */
package com.quavafen.batterymaster.module.notification;

import android.widget.RemoteViews;

public interface OngoingNotificationApi {

    int NOTIFICATION_ID = 400;
    String CHANNEL_ID = "OngoingNotificationChannelId";
    String CHANNEL_NAME = "OngoingNotificationChannelName";
    String ENABLED_KEY = "is_user_enable_ongoing_notification";

    int REQUEST_ICON = 500;
    int REQUEST_COOL_DOWN = 501;
    int REQUEST_IMMEDIATE_CLEAN = 502;
    int REQUEST_ONE_KEY_SAVE = 503;

    String ACTION_ICON_CLICK = "action_notification_click_icon";
    String ACTION_COOL_DOWN_CLICK = "action_notification_click_phone_cool_down";
    String ACTION_IMMEDIATE_CLEAN_CLICK = "action_notification_click_immediately_clean";
    String ACTION_ONE_KEY_SAVE_CLICK = "action_notification_click_one_key_save_power";

    void saveEnabledState(boolean enabled);

    void setNotificationShown(boolean enabled);

    boolean isEnabled();

    void refreshNotification();

    RemoteViews getRemoteViews();
}
