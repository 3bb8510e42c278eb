/*
 * Builds two maintenance screens through their full lifecycle from explicit intents and checks
 * what their views show. The system-info test first gives the shadow WifiManager a connection. It
 * then expects the device model, the SSID, the first supported ABI and three size texts, and that
 * the back button finishes the page. The guide test presses one confirm button three times: the
 * title changes on each page, the button is relabelled on the last page, and the third press
 * closes the guide.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.widget.TextView
import com.quavafen.batterymaster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The review pages' own screens: system info and the first-run charge guide. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceSystemInfoActivityTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Reads a TextView's text as a plain String so it can be compared or matched against a
     * pattern.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheDevicesValues() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // An empty DhcpInfo and an SSID of "home" give the page a known connection, so
        // tv_wifi_name can be checked for that exact name.
        shadowOf(wifi).setDhcpInfo(DhcpInfo())
        shadowOf(wifi).setConnectionInfo(WifiInfo.Builder().setSsid("home".toByteArray()).build())
        val page = Robolectric.buildActivity(MaintenanceSystemInfoActivity::class.java,
            Intent(app, MaintenanceSystemInfoActivity::class.java)).setup().get()
        assertTrue(page.text(R.id.tv_device_model).contains(Build.MODEL))
        assertEquals("home", page.text(R.id.tv_wifi_name))
        assertEquals(Build.SUPPORTED_ABIS[0], page.text(R.id.tv_soc))
        listOf(R.id.tv_total_storage, R.id.tv_available_storage, R.id.tv_ram).forEach {
            // Each size must start with a digit and end in B, as in "3.2 GB", so any unit passes.
            assertTrue(page.text(it).matches(Regex("\\d.*B")))
        }
        page.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun chargeGuideHasThreePagesThenCloses() {
        val guide = Robolectric.buildActivity(MaintenanceChargeNewGuideDialog::class.java,
            Intent(app, MaintenanceChargeNewGuideDialog::class.java)).setup().get()
        val next = guide.findViewById<TextView>(R.id.tv_confirm_btn)
        assertTrue(guide.text(R.id.tv_content).endsWith("为电池充电提供多种智能模式"))
        next.performClick()
        assertEquals("电池状态", guide.text(R.id.tv_title))
        next.performClick()
        assertEquals("续航管理", guide.text(R.id.tv_title))
        assertEquals("结束", next.text.toString())
        next.performClick()
        assertTrue(guide.isFinishing)
    }
}
