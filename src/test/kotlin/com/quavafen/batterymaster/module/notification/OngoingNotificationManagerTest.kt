/*
 * Tests the ongoing notification and its buttons. Refreshing through the manager starts the
 * `OngoingNotification` service, which posts the notification on its channel. Each of the four
 * button broadcasts then starts its page, tagged with the same `enter_type`. Turning the
 * notification off stops the service, and a press then starts nothing. Before each test, the
 * static `instance` fields of the manager and of `ActionReceiver` are reset to null, so each test
 * gets new singletons as a new process would.
 */
package com.quavafen.batterymaster.module.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.module.main.MainActivity
import com.quavafen.batterymaster.module.realpage.EleCleanActivity
import com.quavafen.batterymaster.module.realpage.EleLowerTempActivity
import com.quavafen.batterymaster.module.realpage.EleSaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ongoing notification and its four buttons. */
@RunWith(RobolectricTestRunner::class)
class OngoingNotificationManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        // Resetting these static fields is needed because state from an earlier test would
        // otherwise carry over within the same JVM.
        for (cls in listOf(OngoingNotificationManager::class.java, OngoingNotificationManager.ActionReceiver::class.java)) {
            // The fields are static, so the receiver object passed to `set` is null.
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Sends what the notification button's PendingIntent holds: its action, for this app alone. */
    private fun press(requestCode: Int, action: String) {
        // `FLAG_NO_CREATE` returns only an existing `PendingIntent` that matches this request code
        // and intent (action and package), and null otherwise. The `!!` therefore fails the test
        // if the manager never registered this button.
        PendingIntent.getBroadcast(app, requestCode, Intent(action).setPackage(app.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
        // Idling the main looper runs the broadcast receiver, so its activity start is visible
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enabledNotificationShowsAndEachButtonOpensItsPage() {
        OngoingNotificationManager.getInstance(app).refreshNotification()
        OngoingNotificationManager.getInstance(app).refreshNotification() // the app opened again: the start page refreshes it
        val service = shadowOf(app).nextStartedService
        assertEquals(OngoingNotification::class.java.name, service.component!!.className)
        // Creating the service and sending one start command (flags 0, startId 1) is what posts
        // the notification.
        Robolectric.buildService(OngoingNotification::class.java, service).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(OngoingNotificationApi.NOTIFICATION_ID)
        assertEquals(OngoingNotificationApi.CHANNEL_ID, notification.channelId)

        val buttons = listOf(
            Triple(OngoingNotificationApi.REQUEST_ICON, OngoingNotificationApi.ACTION_ICON_CLICK, MainActivity::class.java),
            Triple(OngoingNotificationApi.REQUEST_COOL_DOWN, OngoingNotificationApi.ACTION_COOL_DOWN_CLICK, EleLowerTempActivity::class.java),
            Triple(OngoingNotificationApi.REQUEST_IMMEDIATE_CLEAN, OngoingNotificationApi.ACTION_IMMEDIATE_CLEAN_CLICK, EleCleanActivity::class.java),
            Triple(OngoingNotificationApi.REQUEST_ONE_KEY_SAVE, OngoingNotificationApi.ACTION_ONE_KEY_SAVE_CLICK, EleSaveActivity::class.java))
        // Each press must start exactly the page paired with its request code and action.
        for ((requestCode, action, page) in buttons) {
            press(requestCode, action)
            val started = AppHost.nextStartedActivity()!!
            assertEquals(page.name, started.component!!.className)
            // Every button tags its page with the same `enter_type` value.
            assertEquals("通知栏", started.getStringExtra("enter_type"))
            assertNull(AppHost.nextStartedActivity()) // once per press
        }
    }

    @Test
    fun turnedOffNotificationStopsAndItsButtonsDoNothing() {
        val manager = OngoingNotificationManager.getInstance(app)
        manager.refreshNotification()
        // Turning the notification off must flip `isEnabled` and stop the service.
        manager.setNotificationShown(false)
        assertFalse(manager.isEnabled)
        assertEquals(OngoingNotification::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The `PendingIntent` must still exist, or `press` would fail on `!!`, yet pressing starts
        // no activity.
        press(OngoingNotificationApi.REQUEST_ICON, OngoingNotificationApi.ACTION_ICON_CLICK)
        assertNull(AppHost.nextStartedActivity())
    }
}
