/*
 * Holds shared helpers and the home tab's tests. sendBattery posts a sticky battery broadcast that
 * pages read when they open. tabs builds the tab-list JSON that the server returns at TABS.
 * showWindow makes a hidden window visible. The tests serve a single Home tab and open
 * MainActivity, waiting for the home layout, which appears only after the tab list arrives. They
 * check the battery figures and each entry's target page. They check that the cards hide their
 * figure for ten minutes after their tool. Last, they detach and reattach the fragment to check
 * that the top part's EventBus registration follows its view.
 */
package com.quavafen.batterymaster.module.realpage

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.MainActivity
import com.quavafen.batterymaster.module.realpage.fragment.HomeTopFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.StubServer
import unnamed.BatteryStateEvent
import unnamed.FlowAdStateEvent
import util.AppSwitches
import util.PrefUtil
import java.time.Duration

/** Sends Android's (sticky) battery broadcast. */
internal fun sendBattery(level: Int, charging: Boolean = false, temperature: Int = 365) {
    // Only charging or discharging is ever sent, never full or unknown.
    val status = if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
    // Because the broadcast is sticky, a receiver registered later, when a page opens, still gets
    // this last intent. Scale 100 makes the level a percentage, and voltage 4012 mV is read as
    // 4.012 by the monitor test.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
    )
}

/**
 * Lets Android tell the activity's window that it shows: this host leaves it hidden, so views such
 * as Lottie's wait for ever to play.
 */
internal fun showWindow(activity: Activity) {
    val root = activity.window.decorView.parent // the ViewRootImpl
    // dispatchAppVisibility is hidden, so it is called by reflection. It queues a message, which
    // is why the looper is drained afterwards.
    ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Items are joined with the default ", " inside the data array. Status 1 is the success envelope
 * that every tab list here uses.
 */
internal fun tabs(vararg items: String) =
    """{"resultCode": {"status": 1, "msg": "ok"}, "data": [${items.joinToString()}]}"""

internal const val TABS = "/tool-step-service/api/tabList"

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
        SPUtils.getInstance().clear()
        // The default is a single Home tab. A test may put TABS again to replace it.
        server.put(TABS, tabs("""{"id": 0, "title": "Home", "name": "home"}"""))
    }

    @After
    fun tearDown() = server.stop()

    private fun openHome(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits because the home fragment is added only after the tab list has been fetched.
        AppHost.waitUntil { main.findViewById<View>(R.id.ll_save_power) != null }
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheBroadcastLevelAndRemainingTimeAndOpensEachTool() {
        sendBattery(57, charging = true)
        PrefUtil.putLong("key_watched_ad_date", System.currentTimeMillis()) // no top ad page for ten minutes
        val home = openHome()
        AppHost.waitUntil { home.findViewById<View>(R.id.tv_ele_surplus) != null }
        assertEquals("57%", home.text(R.id.tv_ele_surplus))
        // 720 × 0.57 = 410.4 minutes, and the whole 410 minutes is 6 h 50 min, the figures in the
        // expected text.
        assertEquals("6小时50分钟", home.text(R.id.tv_ele_suprplus_time)) // 720 min × 57 %
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.lottie_anim).visibility)

        val entries = mapOf(
            R.id.tv_save_ele_btn to EleSaveActivity::class.java,
            R.id.ll_save_power to EleSaveModeActivity::class.java,
            R.id.ll_check_temperature to EleLowerTempActivity::class.java,
            R.id.ll_battery_evaluation to BatteryEvaluationActivity::class.java,
            R.id.tv_ele_clean_jump to EleCleanActivity::class.java,
            R.id.tv_speed_up_now to EleSpeedUpActivity::class.java,
            R.id.iv_mine_menu to MineActivity::class.java
        )
        // Each entry's start is read right after its own click, so a tap that starts nothing or
        // the wrong page fails at that entry.
        for ((entry, page) in entries) {
            home.findViewById<View>(entry).performClick()
            assertEquals(page.name, AppHost.nextStartedActivity()?.component?.className)
        }
    }

    @Test
    fun cardsShowTheirFiguresExceptInTheTenMinutesAfterTheirTool() {
        sendBattery(57, temperature = 365)
        // Power saving is marked as already done, and the cool-down dates from 4 minutes ago,
        // inside the ten-minute window. The temperature card must therefore show its done text
        // with the number hidden.
        AppSwitches.enabled = false // the first power saving is done
        PrefUtil.putLong("key_lower_temp_ad_date", System.currentTimeMillis() - 4 * 60_000)
        val home = openHome()
        assertEquals("已降温", home.text(R.id.tv_lower_temp_nor_num))
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_lower_temp_check_num).visibility)
        // The junk and speed-up figures are random, so only their form and range are checked: 0 to
        // 2.xx GB, and 65 to 88 %.
        assertTrue(home.text(R.id.tv_garbage_clean_num), Regex("[0-2]\\.\\d{1,2}GB").matches(home.text(R.id.tv_garbage_clean_num)))
        assertTrue(home.text(R.id.tv_speed_up_num).removeSuffix("%").toInt() in 65..88)

        // 4 minutes before plus 6 min 1 s now is 10 min 1 s, past the ten minutes. The card must
        // then show 36.5, which is the 365 tenths of a degree from sendBattery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6 * 60 + 1))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_lower_temp_check_num).visibility)
        assertEquals("36.5", home.text(R.id.tv_lower_temp_num))
    }

    @Test
    fun aRecreatedViewRegistersOnceAndNothingReachesTheMissingView() {
        PrefUtil.putLong("key_watched_ad_date", System.currentTimeMillis()) // the first page shows
        val main = openHome()
        val manager = main.supportFragmentManager
        val home = manager.fragments.single { it is HomeFragment }
        val top = home.childFragmentManager.fragments.single { it is HomeTopFragment }
        // Detaching destroys the view, and the child top fragment must unregister from EventBus
        // with it.
        manager.beginTransaction().detach(home).commitNow()
        assertFalse(EventBus.getDefault().isRegistered(top))
        home.userVisibleHint = true
        // An event posted while the view is gone must not fail in any subscriber. The check
        // expects no ERROR entries under the EventBus tag.
        EventBus.getDefault().post(FlowAdStateEvent(false))
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.type == Log.ERROR })
        manager.beginTransaction().attach(home).commitNow()
        AppHost.waitUntil { home.childFragmentManager.fragments.any { it is HomeTopFragment && it.isResumed } }
        // After reattaching, an event must reach the new view once it is resumed: the level 33
        // must show as 33%.
        EventBus.getDefault().post(BatteryStateEvent(33, false))
        assertEquals("33%", main.text(R.id.tv_ele_surplus))
    }
}
