/*
 * Drives the main screen against a local stub server whose tab list names ids 27, 28 and 29, which
 * the app shows as three maintenance pages. Battery state comes only from the sticky
 * ACTION_BATTERY_CHANGED broadcasts that battery() sends. Each test then reads texts off a page's
 * view, clicks rows, and checks either the next intent AppHost recorded as started or the latest
 * dialog. setUp keeps a fixed order: start the server and register routes, clear the charge
 * receiver singleton and sticky events, send a first battery state, build the screen, and then
 * drain the started-activity queue.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorvaria.cleaner.boost.BoostActivity
import com.lorvaria.cleaner.boost.CPUCoolerActivity
import com.lorvaria.cleaner.junkclean.JunkCleanActivity
import com.obbevan.chargelibrary.ChargeManager
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.MainActivity
import com.quavafen.batterymaster.module.realpage.AboutAppActivity
import com.quavafen.batterymaster.module.realpage.EleSaveModeActivity
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceBatteryHealthTipActivity
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceSystemInfoActivity
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import unnamed.BatteryTipsDialog
import unnamed.ChargeModeConfig
import unnamed.ChargeModeDialog
import unnamed.ChargeStateDialog
import web.CommonWebViewActivity

/** The review tab set (ids 27, 28, 29) on the main screen, fed by the test's battery broadcasts. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceMainFragmentTest {

    private lateinit var server: StubServer
    /**
     * Kept as a controller rather than just the activity, so a test can hand a new intent to the
     * running screen.
     */
    private lateinit var screen: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
        server.put("/tool-step-service/api/tabList", """{"resultCode": {"status": 1, "msg": "ok"}, "data": [
            {"id": 27, "title": "Battery", "name": "battery"}, {"id": 28, "title": "Health", "name": "health"},
            {"id": 29, "title": "Mine", "name": "mine"}]}""")
        // One charge receiver per process: each test runs in a new application, so drop the last one's.
        ChargeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Sticky events left on the process-wide default EventBus by an earlier test could
        // otherwise be delivered to the new pages as soon as they subscribe.
        EventBus.getDefault().removeAllStickyEvents()
        // 80% and charging is in place before the screen is built, so the pages can read it as
        // they start; reviewTabsShowTheBatteryState expects exactly these values.
        battery(80, true)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The pages are added only after the tab list arrives from the stub server, so setup waits
        // until all three exist and have views, which page() needs for requireView.
        AppHost.waitUntil { pages().size == 3 && pages().all { it.view != null } }
        // Drains activities started during startup, so that started() in each test returns only
        // what that test's own clicks launched.
        while (AppHost.nextStartedActivity() != null) { }
    }

    @After
    fun tearDown() = server.stop()

    private fun battery(level: Int, charging: Boolean) {
        // Scale 100 makes the level a plain percent. 4200 mV and 315 tenths of a degree are the
        // raw values the pages show as 4.200V or 4.2V and 31.5℃.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS,
                if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
        // Idling the main looper runs the registered receivers before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pages(): List<Fragment> = screen.get().supportFragmentManager.fragments

    /**
     * Looks a page up by the tab id in its arguments, not by position: index 0, 1 and 2 map to ids
     * 27, 28 and 29. Throws if that page has no view.
     */
    private fun page(index: Int): View = pages().first { it.arguments!!.getInt("key_tab_id") == 27 + index }.requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click lets posted work, such as a started intent or a shown dialog,
        // finish before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the next intent AppHost recorded, in start order; fails with a NullPointerException if
     * nothing was started.
     */
    private fun started() = AppHost.nextStartedActivity()!!

    @Test
    fun reviewTabsShowTheBatteryState() {
        assertEquals(listOf(MaintenanceMainFragment::class.java, MaintenanceBatteryHealthFragment::class.java,
            MaintenanceMineFragment::class.java), pages().map { it.javaClass })
        val main = page(0)
        assertEquals("80%", main.text(R.id.tv_cur_battery_level))
        assertEquals("循环充电中", main.text(R.id.tv_battery_charge_state))
        assertEquals("充电剩余:", main.text(R.id.tv_charge_or_using_title))
        // The two remaining-time texts fit 1.2 minutes per missing point while charging (20 × 1.2
        // = 24 minutes at 80%) and 7.2 minutes per remaining point while not charging (30 × 7.2 =
        // 216 minutes, or 3h36m, at 30% below).
        assertEquals("0小时24分钟", main.text(R.id.tv_battery_remain_time))
        assertEquals("4.200V", main.text(R.id.tv_battery_voltage))
        assertEquals("31.5℃", main.text(R.id.tv_battery_temperature))
        assertTrue(main.text(R.id.tv_memory_using).matches(Regex("内存已使用 \\d+%")))
        assertTrue(main.text(R.id.tv_storage_using).startsWith("空间可用 "))

        battery(30, false)
        // The page updates after the broadcast rather than during it, so the test waits on the
        // state text before reading the other fields.
        AppHost.waitUntil { main.text(R.id.tv_battery_charge_state) == "未充电" }
        assertEquals("30%", main.text(R.id.tv_cur_battery_level))
        assertEquals("3小时36分钟", main.text(R.id.tv_battery_remain_time))
        val health = page(1)
        assertEquals("未充电", health.text(R.id.tv_charge_state))
        // The same 4200 mV shows with one decimal here, against three on the main page.
        assertEquals("4.2V", health.text(R.id.tv_battery_voltage))
        assertEquals("31.5℃", health.text(R.id.tv_charge_temperature))
        assertTrue(health.text(R.id.tv_battery_capacity).matches(Regex("\\d+mAh")))
        assertTrue(health.text(R.id.tv_battery_health_percentage).matches(Regex("\\d+%")))
        assertTrue(health.text(R.id.tv_remain_years).matches(Regex("\\d+个月")))
    }

    @Test
    fun shortcutsOpenTheToolsAndHealthSelectsTab28() {
        val main = page(0)
        mapOf(R.id.rl_clean_btn to JunkCleanActivity::class.java, R.id.rl_save_power_btn to EleSaveModeActivity::class.java,
            R.id.ll_sup_phone_speed_up to BoostActivity::class.java, R.id.ll_sup_cpu_cool_down to CPUCoolerActivity::class.java,
            R.id.ll_sup_system_info to MaintenanceSystemInfoActivity::class.java).forEach { (id, screen) ->
            main.click(id)
            // started() hands out intents in order, so a click that started nothing, or started
            // two activities, would shift every later check.
            assertEquals(screen.name, started().component!!.className)
        }
        main.click(R.id.ll_battery_health)
        val intent = started()
        assertEquals(28, intent.getIntExtra("tabId", -1))
        // The health row's intent carries tabId 28. Delivering it back to the same screen must
        // switch the pager to item 1, the second of the three tabs.
        screen.newIntent(intent)
        assertEquals(1, screen.get().findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun dialogsOpenAndFastModeFallsBackAt95() {
        val main = page(0)
        main.click(R.id.ll_battery_temperature)
        assertTrue(ShadowDialog.getLatestDialog() is BatteryTipsDialog)
        main.click(R.id.ll_charge_state)
        assertTrue(ShadowDialog.getLatestDialog() is ChargeStateDialog)
        main.click(R.id.tv_charge_mode_btn)
        val modes = ShadowDialog.getLatestDialog() as ChargeModeDialog
        // Confirming the mode dialog with its positive button is expected to turn on fast mode, in
        // both the button label and ChargeModeConfig.
        modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("快速模式", main.text(R.id.tv_charge_mode_btn))
        assertTrue(ChargeModeConfig.getInstance().isFastMode)

        // At 96% while charging, above the 95 named in the test, the app is expected to drop back
        // to standard mode on its own.
        battery(96, true)
        AppHost.waitUntil { main.text(R.id.tv_cur_battery_level) == "96%" }
        assertEquals("标准模式", main.text(R.id.tv_charge_mode_btn))
        assertTrue(!ChargeModeConfig.getInstance().isFastMode)

        battery(50, false)
        AppHost.waitUntil { main.text(R.id.tv_cur_battery_level) == "50%" }
        // When not charging, the mode button is expected to open the battery tips dialog rather
        // than the mode chooser.
        main.click(R.id.tv_charge_mode_btn)
        assertTrue(ShadowDialog.getLatestDialog() is BatteryTipsDialog)
    }

    @Test
    fun healthTipsAndMineRowsOpenTheirPages() {
        val health = page(1)
        health.click(R.id.tv_tips)
        // Robolectric only records the intent a click starts, so the tip page is built here from
        // that recorded intent.
        val tip = Robolectric.buildActivity(MaintenanceBatteryHealthTipActivity::class.java, started()).setup().get()
        tip.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(tip.isFinishing)
        health.click(R.id.ll_sup_system_info)
        assertEquals(MaintenanceSystemInfoActivity::class.java.name, started().component!!.className)

        val mine = page(2)
        mine.click(R.id.rl_about_us)
        assertEquals(AboutAppActivity::class.java.name, started().component!!.className)
        mine.click(R.id.rly_privacy_policy)
        val privacy = started()
        assertEquals(CommonWebViewActivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getStringExtra("title")!!.endsWith("隐私政策》"))
        mine.click(R.id.rly_user_feedback)
        assertEquals("http://127.0.0.1:8088/huyi_frontend_service/common?funid=11&appid=1", started().getStringExtra("html"))
    }

    @Test
    fun recreatedPagesRegisterForBatteryEventsOnce() {
        val manager = screen.get().supportFragmentManager
        // Detach then attach tears down and recreates each battery page's view while the fragment
        // object stays. The mine page is left out because these tests check no battery values on
        // it.
        pages().filter { it !is MaintenanceMineFragment }.forEach {
            manager.beginTransaction().detach(it).commitNow()
            manager.beginTransaction().attach(it).commitNow()
        }
        battery(20, true)
        // page() is called again here because the views taken before the detach have been
        // replaced; both new views must follow the 20%, charging broadcast.
        AppHost.waitUntil { page(0).text(R.id.tv_cur_battery_level) == "20%" }
        assertEquals("充电中", page(1).text(R.id.tv_charge_state))
    }
}
