/*
 * Owns the ongoing notification's custom layout and switches the notification on and off. A lazily
 * created singleton holds the application context, one RemoteViews whose four clickable areas each
 * send an app-only broadcast, and the intent for the OngoingNotification service, which reads that
 * same RemoteViews when it builds the notification. setNotificationShown stores the choice, then
 * starts the service and registers ActionReceiver, or stops both. refreshNotification reapplies
 * the stored choice unless NotificationBlockChecker reports a block. ActionReceiver maps each
 * broadcast action to an activity, opens it in a new task, records a click event and tries to
 * collapse the status bar.
 */
package com.quavafen.batterymaster.module.notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.main.MainActivity;
import com.quavafen.batterymaster.module.realpage.EleCleanActivity;
import com.quavafen.batterymaster.module.realpage.EleLowerTempActivity;
import com.quavafen.batterymaster.module.realpage.EleSaveActivity;

import java.lang.reflect.Method;

import unnamed.NotificationBlockChecker;

import util.EventStatistics;

public class OngoingNotificationManager implements OngoingNotificationApi {

    @SuppressLint("StaticFieldLeak")
    private static OngoingNotificationManager instance;
    private final Context appContext;
    private final RemoteViews remoteViews;
    private final Intent serviceIntent;

    private OngoingNotificationManager(Context appContext) {
        // Whatever context is passed, only its application context is kept, so the singleton is
        // not tied to the activity that first asked for it.
        this.appContext = appContext.getApplicationContext();
        // Built once. The click intents are attached right after, and the service reads this same
        // object each time it builds the notification.
        remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_battery_master);
        serviceIntent = new Intent(this.appContext, OngoingNotification.class);
        bindClickActions();
    }

    /**
     * Wraps a broadcast for the given action together with its request code from
     * OngoingNotificationApi. Nothing is sent until the user taps the view it is attached to.
     */
    private PendingIntent createActionIntent(String action, int requestCode) {
        Intent actionIntent = new Intent();
        actionIntent.setAction(action);
        // Limited to this app's package, so only its ActionReceiver (while registered) gets the
        // click. FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and updates its
        // extras; Android 12+ requires a mutability flag.
        actionIntent.setPackage(appContext.getPackageName());
        return PendingIntent.getBroadcast(appContext, requestCode, actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Creates the singleton on the first call under the class lock. Later calls return the
     * existing instance and ignore the context argument.
     */
    public static OngoingNotificationApi getInstance(Context context) {
        if (instance == null) {
            synchronized (OngoingNotificationManager.class) {
                if (instance == null) {
                    instance = new OngoingNotificationManager(context);
                }
            }
        }
        return instance;
    }

    private void bindClickActions() {
        if (remoteViews == null) {
            return;
        }
        // The whole container opens the main screen, and the three text buttons each send their
        // own action. ActionReceiver.onReceive maps every action to its activity.
        remoteViews.setOnClickPendingIntent(R.id.ll_container, createActionIntent(ACTION_ICON_CLICK, REQUEST_ICON));
        remoteViews.setOnClickPendingIntent(R.id.tv_cool_down, createActionIntent(ACTION_COOL_DOWN_CLICK, REQUEST_COOL_DOWN));
        remoteViews.setOnClickPendingIntent(R.id.tv_immediately_clean, createActionIntent(ACTION_IMMEDIATE_CLEAN_CLICK, REQUEST_IMMEDIATE_CLEAN));
        remoteViews.setOnClickPendingIntent(R.id.tv_one_key_save_power, createActionIntent(ACTION_ONE_KEY_SAVE_CLICK, REQUEST_ONE_KEY_SAVE));
    }

    @Override
    public void saveEnabledState(boolean enabled) {
        // Written to the default SPUtils preferences under ENABLED_KEY. isEnabled reads the same
        // key.
        SPUtils.getInstance().put(ENABLED_KEY, enabled);
    }

    @Override
    public void setNotificationShown(boolean enabled) {
        // The choice is saved before acting, so a later refreshNotification reapplies it.
        saveEnabledState(enabled);
        if (enabled) {
            // Starting a running service only calls onStartCommand again, where the started flag
            // skips rebuilding. register returns early when a receiver is already held. Repeating
            // this call therefore adds neither a second notification nor a second receiver.
            appContext.startService(serviceIntent);
            ActionReceiver.register(appContext);
            // Tracked on every enable call, including each refreshNotification that finds the
            // setting on.
            EventStatistics.trackNotificationEvent(true, "\u5c55\u793a", "");
        } else {
            appContext.stopService(serviceIntent);
            ActionReceiver.unregister(appContext);
        }
    }

    @Override
    public boolean isEnabled() {
        // Defaults to true, so a user who never changed the setting gets the notification.
        return SPUtils.getInstance().getBoolean(ENABLED_KEY, true);
    }

    @Override
    public void refreshNotification() {
        // When blocked, the service is neither started nor stopped, so whatever is showing stays
        // as it is.
        if (NotificationBlockChecker.isBlocked()) {
            return;
        }
        setNotificationShown(isEnabled());
    }

    @Override
    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    /**
     * Handles the notification's click broadcasts. It is registered at runtime through register
     * and unregister, and the static field holds the one live instance.
     */
    static class ActionReceiver extends BroadcastReceiver {

        private static ActionReceiver instance;

        /**
         * Looks up the status bar service by name and calls its collapse method through
         * reflection: collapse on API 16 and below, collapsePanels after that. Any failure, such
         * as a missing method or denied access, is caught and printed. By then the activity has
         * already been started.
         */
        private void collapseStatusBar(Context context) {
            int sdkVersion = Build.VERSION.SDK_INT;
            Object service;
            try {
                service = context.getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                if (service != null) {
                    Method collapse;
                    if (sdkVersion <= 16) {
                        collapse = statusbarManager.getMethod("collapse");
                    } else {
                        collapse = statusbarManager.getMethod("collapsePanels");
                    }
                    collapse.setAccessible(true);
                    collapse.invoke(service);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches exactly the four actions that bindClickActions attaches to the layout.
         */
        private static IntentFilter createActionFilter() {
            IntentFilter actionFilter = new IntentFilter();

            actionFilter.addAction(ACTION_ICON_CLICK);
            actionFilter.addAction(ACTION_COOL_DOWN_CLICK);
            actionFilter.addAction(ACTION_IMMEDIATE_CLEAN_CLICK);
            actionFilter.addAction(ACTION_ONE_KEY_SAVE_CLICK);

            return actionFilter;
        }

        public static void register(Context context) {
            try {
                // One instance is kept while registered, so unregister passes the same object that
                // was registered. Registering it again would deliver each click once more.
                if (instance != null) {
                    return;
                }
                instance = new ActionReceiver();
                // Android 14 requires the export flag; the buttons' broadcasts come from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(instance, createActionFilter(), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(instance, createActionFilter());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void unregister(Context context) {
            try {
                if (instance != null) {
                    context.unregisterReceiver(instance);
                    // Clearing the field lets a later register create and register a fresh
                    // receiver.
                    instance = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            Class<?> activityClass = null;
            String source = "";
            String action = intent.getAction();
            // An action outside these four leaves activityClass null, so nothing is launched or
            // tracked.
            switch (action) {
                case ACTION_ICON_CLICK:
                    activityClass = MainActivity.class;
                    source = "logo";
                    break;
                case ACTION_COOL_DOWN_CLICK:
                    activityClass = EleLowerTempActivity.class;
                    source = "\u624b\u673a\u964d\u6e29";
                    break;
                case ACTION_IMMEDIATE_CLEAN_CLICK:
                    activityClass = EleCleanActivity.class;
                    source = "\u7acb\u5373\u6e05\u7406";
                    break;
                case ACTION_ONE_KEY_SAVE_CLICK:
                    activityClass = EleSaveActivity.class;
                    source = "\u4e00\u952e\u7701\u7535";
                    break;
            }

            if (activityClass != null) {
                Intent launchIntent = new Intent(context, activityClass);
                // the receiver runs on the application context, which needs a new task to start an activity
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same enter_type value goes on every launch, whichever button was tapped.
                launchIntent.putExtra("enter_type", "\u901a\u77e5\u680f");
                context.startActivity(launchIntent);
                // Sends the source chosen in the switch. For example, a tap on the container sends
                // "logo".
                EventStatistics.trackNotificationEvent(true,
                        "\u70b9\u51fb",
                        source);
                // \u5173\u95ed\u72b6\u6001\u680f
                collapseStatusBar(context);
            }
        }
    }
}
