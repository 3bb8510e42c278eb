/*
 * Robolectric tests of the battery monitor tab. Levels are recorded at chosen hours by moving the
 * default time zone so that the local time is half past that hour. Then MainActivity opens with
 * Home and Monitor tabs, and the test switches to Monitor. The readings from the sticky broadcast
 * must show, the chart must hold one point per recorded hour, and the date can step back at most
 * two days. A second test serves Monitor as the only tab, where the readings show with no tap.
 * tearDown restores the saved zone, since TimeZone.setDefault changes the whole JVM.
 */
package com.quavafen.batterymaster.module.realpage.fragment

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.github.mikephil.charting.data.LineDataSet
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.MainActivity
import com.quavafen.batterymaster.module.main.view.MainTabView
import com.quavafen.batterymaster.module.realpage.TABS
import com.quavafen.batterymaster.module.realpage.sendBattery
import com.quavafen.batterymaster.module.realpage.tabs
import com.quavafen.batterymaster.module.realpage.view.MyLineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import unnamed.BatteryLevelRecorder
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class BatteryMonitorFragmentTest {

    private lateinit var server: StubServer
    /**
     * Read before any test moves the zone, so tearDown can put it back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
        SPUtils.getInstance().clear()
        server.put(TABS, tabs("""{"id": 0, "title": "Home", "name": "home"}""", """{"id": 1, "title": "Monitor", "name": "monitor"}"""))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        server.stop()
    }

    /** Makes the local time half past [hour] of the current UTC date, by choosing the time zone. */
    private fun nowIsHour(hour: Int) {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Example: at UTC 10:45, for hour 13 this gives 810 − 645 = 165 minutes, so local time is
        // 13:30. At UTC 22:00, for hour 1 it gives 90 − 1320 = −1230, so local time is 01:30 on
        // the same date.
        val minutes = hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)
        TimeZone.setDefault(SimpleTimeZone(minutes * 60_000, "made-up"))
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheReadingsAndTheLevelsOfTheRecordedHours() {
        // Records 90 at 01:30, 70 at 05:30 and 60 at 09:30, in that order.
        for ((hour, level) in mapOf(1 to 90, 5 to 70, 9 to 60)) {
            nowIsHour(hour)
            BatteryLevelRecorder.getInstance().recordLevel(level) // as the monitor's timer does
        }
        nowIsHour(13)
        // The clock is at 13:30 when the 40 % reading arrives, so the current level is expected at
        // hour 13.
        sendBattery(40, temperature = 365)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<MainTabView>(R.id.tab_view)
        AppHost.waitUntil { tabs.childCount == 2 }
        tabs.getChildAt(1).performClick()
        // The tab's view exists before it is shown, so the wait is on isShown rather than on a
        // non-null view.
        AppHost.waitUntil { main.findViewById<View>(R.id.tv_level)?.isShown == true }

        assertEquals("40%", main.text(R.id.tv_level))
        assertEquals(main.getString(R.string.battery_monitor_level_tip_low), main.text(R.id.tv_level_tip))
        // 4012 mV shows as 4.012, and 365 tenths shows as 36.5.
        assertEquals("4.012", main.text(R.id.tv_voltage))
        assertEquals("36.5", main.text(R.id.tv_temperature))
        assertTrue(main.text(R.id.tv_capacity).endsWith("mAh"))
        val chart = main.findViewById<MyLineChart>(R.id.chart_recent_level_variation)
        // The x value is the hour. Only the four hours checked are kept, so other points on the
        // chart do not matter.
        val points = (chart.data!!.dataSets[0] as LineDataSet).entries.associate { it.x.toInt() to it.y.toInt() }
        assertEquals(mapOf(1 to 90, 5 to 70, 9 to 60, 13 to 40), points.filterKeys { it in listOf(1, 5, 9, 13) })

        // Today and the two days before, no further.
        val previous = main.findViewById<View>(R.id.iv_previous_date_btn)
        previous.performClick()
        previous.performClick()
        // The date is computed in the made-up zone, which is the default here. The month is
        // 1-based and nothing is zero-padded.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }
        val date = "${day.get(Calendar.YEAR)}/${day.get(Calendar.MONTH) + 1}/${day.get(Calendar.DAY_OF_MONTH)}"
        assertEquals(date, main.text(R.id.tv_recent_level_variation_date))
        // After two steps back, the previous button hides and next stays visible.
        assertEquals(View.INVISIBLE, previous.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_next_date_btn).visibility)
    }

    @Test
    fun asTheFirstPageItShowsTheReadingsAtOnce() {
        // This replaces the tab list set in setUp, so Monitor becomes the first and only tab.
        server.put(TABS, tabs("""{"id": 1, "title": "Monitor", "name": "monitor"}"""))
        sendBattery(40, temperature = 365)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.waitUntil { main.findViewById<View>(R.id.tv_level)?.isShown == true }
        assertEquals("40%", main.text(R.id.tv_level))
        assertEquals("36.5", main.text(R.id.tv_temperature))
    }
}
