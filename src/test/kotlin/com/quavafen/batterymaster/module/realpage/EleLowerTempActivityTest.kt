/*
 * Tests the cooling flow. The check page shows the battery temperature and moves on to the
 * detection page by itself. The detection page lists the running apps, and its jump button leads
 * to the animation, the reward ad and the result page. `enter_type` is kept all the way through.
 * Two more cases open the detection page directly: with no running apps, it ends with an empty
 * grid; and with no Bluetooth support, it shows Bluetooth as off.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBluetoothAdapter
import stubs.StubServer
import unnamed.BatteryStatusUtils

@RunWith(RobolectricTestRunner::class)
class EleLowerTempActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        FlowHost.newProcess()
    }

    @After
    fun tearDown() = server.stop()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The battery's temperature and the running apps show, then the cooling ad, then the result. */
    @Test
    fun coolsDownFromTheBatteryTemperatureToTheResult() {
        // 452 is shown as 45.2°, one decimal place, on both pages.
        FlowHost.battery(452)
        // Two running apps give the count text "2" and two icons in the grid.
        FlowHost.runApps("com.example.maps" to "Maps", "com.example.chat" to "Chat")
        val app = RuntimeEnvironment.getApplication()
        val check = Robolectric.buildActivity(EleLowerTempActivity::class.java,
            Intent(app, EleLowerTempActivity::class.java).putExtra("enter_type", "首页底部")).setup().get()
        assertEquals("45.2°", text(check, R.id.tv_temperature_num))

        // The check page opens the detection page without any click.
        val finish = FlowHost.follow(EleLowerTempFinishActivity::class.java)
        assertEquals("45.2°", text(finish, R.id.tv_temperature_num))
        assertEquals("2个手机软件正在导致发热", text(finish, R.id.tv_app_size))
        val icons = finish.findViewById<RecyclerView>(R.id.rv_app_list)
        AppHost.waitUntil { icons.adapter?.itemCount == 2 }

        // The jump button starts the animation page, and closing the reward ad then leads to the
        // result page.
        finish.findViewById<TextView>(R.id.tv_jump_result).performClick()
        FlowHost.follow(EleLowerAnimActivity::class.java)
        FlowHost.closeRewardAd()
        val result = FlowHost.follow(EleLowerTempResultActivity::class.java)
        // The entry tag from the first page reaches the result page unchanged.
        assertEquals("首页底部", result.intent.getStringExtra("enter_type"))
        // After cooling, the battery no longer counts as overheated.
        assertFalse(BatteryStatusUtils.isOverheated())
    }

    /** With no running app the detection page scans again, at most twice, then shows an empty grid. */
    @Test
    fun noRunningAppsRetriesTwiceThenShowsNone() {
        val app = RuntimeEnvironment.getApplication()
        // With no running apps set, the page is opened directly.
        val finish = Robolectric.buildActivity(EleLowerTempFinishActivity::class.java,
            Intent(app, EleLowerTempFinishActivity::class.java).putExtra("enter_type", "首页底部")).setup().get()
        val icons = finish.findViewById<RecyclerView>(R.id.rv_app_list)
        // The adapter is attached only after the retries are done, so the wait covers them.
        AppHost.waitUntil { icons.adapter != null }
        // No running apps means no icons.
        assertEquals(0, icons.adapter!!.itemCount)
    }

    /** A phone without Bluetooth shows the detection page with Bluetooth off. */
    @Test
    fun noBluetoothShowsItOff() {
        // Without Bluetooth support the shadow returns no default adapter, so the page must cope
        // with a missing adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val app = RuntimeEnvironment.getApplication()
        val finish = Robolectric.buildActivity(EleLowerTempFinishActivity::class.java,
            Intent(app, EleLowerTempFinishActivity::class.java).putExtra("enter_type", "首页底部")).setup().get()
        // The grey text colour marks Bluetooth as off.
        assertEquals(Color.parseColor("#999999"), finish.findViewById<TextView>(R.id.tv_blooth).currentTextColor)
    }
}
