/*
 * Runs as a started service that keeps the app's ongoing notification in the foreground. On the
 * first onStartCommand it creates the notification channel on Android O and later, builds the
 * notification around the shared RemoteViews from the OngoingNotificationManager singleton, and
 * calls startForeground. Later start requests only fall through to the default return value.
 * onDestroy removes the notification and clears the flag, so the next start posts it again.
 */
package com.quavafen.batterymaster.module.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.quavafen.batterymaster.R;

public class OngoingNotification extends Service {

    /**
     * Set on the first start request and cleared in onDestroy, so repeated startService calls do
     * not rebuild the notification.
     */
    private boolean started;

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setOngoing(true)
                .setSmallIcon(R.drawable.business_app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setAutoCancel(true);

        // setCustomContentView needs Android N, so older devices show only the title and text set
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(OngoingNotificationManager.getInstance(getApplicationContext()).getRemoteViews());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(OngoingNotificationManager.CHANNEL_ID);
        }
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            // On Android O and later the channel has to exist before startForeground posts a
            // notification that names it.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        OngoingNotificationManager.CHANNEL_ID,
                        OngoingNotificationManager.CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                );
                manager.createNotificationChannel(channel);
            }
            startForeground(OngoingNotificationApi.NOTIFICATION_ID, buildNotification());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
