/*
 * Tests the battery evaluation page, opened with the home-page `enter_type`. Each test starts a
 * stub server, clears the SPUtils preferences and calls `sendBattery(57)`. The first test checks
 * that the level shows as 57%, that the test button starts the scan, and that closing the reward
 * ad leads to a healthy report with score, years and loss in fixed ranges. The second test checks
 * that a stored evaluation date of today shows the kept score at once. It also checks that
 * yesterday's date shows neither report nor scan until five seconds pass.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import util.PrefUtil
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BatteryEvaluationActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Clearing preferences keeps an evaluation date stored by another test from deciding what
        // the page shows.
        SPUtils.getInstance().clear()
        sendBattery(57)
    }

    @After
    fun tearDown() = server.stop()

    /** As the home page's entry opens it. */
    private fun open() = Robolectric.buildActivity(
        BatteryEvaluationActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BatteryEvaluationActivity::class.java).putExtra("enter_type", "首页底部")
    ).setup().get()

    /**
     * Reads a `TextView`'s text as a String.
     */
    private fun BatteryEvaluationActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * True only for `VISIBLE`; both `GONE` and `INVISIBLE` count as hidden.
     */
    private fun BatteryEvaluationActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheLevelThenScansAndReports() {
        val page = open()
        showWindow(page)
        assertEquals("57%", page.text(R.id.tv_battery_level))
        // Before any scan there is no report.
        assertTrue(!page.shown(R.id.cl_report_result))

        page.findViewById<View>(R.id.tv_report_test_btn).performClick()
        assertTrue(page.shown(R.id.rl_scan_layout))
        FlowHost.closeRewardAd() // the video after the scan
        AppHost.waitUntil { page.text(R.id.tv_evaluation_status) == "电池状态：健康" }
        // The score is parsed as an integer and must lie between 88 and 95 inclusive.
        assertTrue(page.text(R.id.tv_evaluation_score).toInt() in 88..95)
        // The failure message is the shown text itself. The pattern wants 2 or 3, a dot, one
        // digit, then the year unit.
        assertTrue(page.text(R.id.tv_remain_year), Regex("[23]\\.\\d年").matches(page.text(R.id.tv_remain_year)))
        // The prefix and the % sign are stripped, leaving the integer loss, which must lie within
        // 5 to 12.
        assertTrue(page.text(R.id.tv_capacity_real_loss).removePrefix("实际容量损耗").removeSuffix("%").toInt() in 5..12)
    }

    @Test
    fun reportsOnceADayWithTheKeptScore() {
        // Day of the year, the same integer form in which the page stores its last evaluation
        // date.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // With today's date stored, the page counts today's evaluation as done.
        PrefUtil.putInt("key_last_evaluation_date", today)
        PrefUtil.putInt("key_evaluation_score", 90)
        val again = open()
        assertTrue(again.shown(R.id.cl_report_result))
        // The report reads the score kept in preferences rather than computing a new one.
        AppHost.waitUntil { again.text(R.id.tv_evaluation_score) == "90" }

        // Any other stored day counts as not evaluated today. On 1 January this gives 0, which
        // still differs from today's value of 1.
        PrefUtil.putInt("key_last_evaluation_date", today - 1)
        val nextDay = open()
        assertTrue(!nextDay.shown(R.id.cl_report_result) && !nextDay.shown(R.id.rl_scan_layout))
        // Five seconds of looper time pass with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the scan starts by itself
        assertTrue(nextDay.shown(R.id.rl_scan_layout))
    }
}
