/*
 * Robolectric tests for the power-saving mode page. Each test gets its own local server and empty
 * SPUtils prefs, a 57 % discharging battery broadcast, and a device at brightness 200 with
 * Bluetooth and Wi-Fi on. choose() taps a mode row, confirms the dialog that opens and drains the
 * main looper. device() then reads brightness, Bluetooth and Wi-Fi back as one list, which is
 * compared with the expected triple. The tests cover the four modes and how the chosen one is kept
 * across a reopen, the full-and-charging start with saved mode 4, and what happens when
 * WRITE_SETTINGS is denied.
 */
package com.quavafen.batterymaster.module.realpage

import android.app.Activity
import android.app.AppOpsManager
import android.bluetooth.BluetoothAdapter
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.quavafen.batterymaster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import util.PrefUtil

@RunWith(RobolectricTestRunner::class)
class EleSaveModeActivityTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no test sees another's routes.
     */
    private lateinit var server: StubServer
    /**
     * setDevice writes through these objects and device() reads through them, so the values it
     * returns are the ones the page left behind.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(WifiManager::class.java)
    private val bluetooth = BluetoothAdapter.getDefaultAdapter()

    @Before
    fun setUp() {
        // The server starts before anything else so that requests made while the page opens find
        // it. Prefs are cleared so that a mode saved by an earlier test is not reapplied on open.
        server = StubServer.start()
        SPUtils.getInstance().clear()
        sendBattery(57)
        // This is the state that original mode must restore: see the 200, true, true expected
        // after rl_original_mode.
        setDevice(200, bluetoothOn = true, wifiOn = true)
    }

    @After
    fun tearDown() = server.stop()

    private fun setDevice(brightness: Int, bluetoothOn: Boolean, wifiOn: Boolean) {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness)
        shadowOf(bluetooth).setEnabled(bluetoothOn)
        wifi.isWifiEnabled = wifiOn
    }

    /** Brightness, Bluetooth on, Wi-Fi on. */
    private fun device() = listOf(
        Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS), bluetooth.isEnabled, wifi.isWifiEnabled
    )

    /** As the home page's entry opens it. */
    private fun open() = Robolectric.buildActivity(EleSaveModeActivity::class.java).setup().get()

    /**
     * The confirm button is looked up in the latest dialog, so each row tap must open a new
     * dialog. Otherwise an older dialog would be clicked. Idling runs the posted work before
     * device() reads.
     */
    private fun choose(page: Activity, row: Int) {
        page.findViewById<View>(row).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True only when the mark's drawable was inflated from the selected check icon. An icon loaded
     * from any other resource reads as unchecked.
     */
    private fun checked(page: Activity, mark: Int) = shadowOf(page.findViewById<ImageView>(mark).drawable).createdFromResId == R.drawable.icon_ele_save_check_sel

    @Test
    fun eachModeSetsBrightnessBluetoothAndWifiAndIsKept() {
        val page = open()
        // Traced results: save mode gives 127, off, on. Long-time mode gives 76, off, off.
        // Original mode gives 200, on, on. Sleep mode gives 12, off, off.
        choose(page, R.id.rl_save_elector_mode)
        assertEquals(listOf(127, false, true), device())
        choose(page, R.id.rl_long_time_mode)
        assertEquals(listOf(76, false, false), device())
        choose(page, R.id.rl_original_mode) // back to the state the page found
        assertEquals(listOf(200, true, true), device())
        choose(page, R.id.rl_sleep_mode)
        assertEquals(listOf(12, false, false), device())

        // The device is put back to 200, on, on before reopening. The 12, off, off read afterwards
        // can only come from the page reapplying the saved sleep mode, whose mark is the fourth.
        setDevice(200, bluetoothOn = true, wifiOn = true)
        val again = open()
        assertEquals(listOf(12, false, false), device())
        assertEquals(true, checked(again, R.id.iv_check_four))
    }

    @Test
    fun fullAndChargingOpensInSmartMode() {
        // Saved type 4 plus a 96 % charging battery must give the same triple as the save-mode
        // row: 127, Bluetooth off, Wi-Fi on.
        PrefUtil.putInt("key_save_mode_type", 4)
        sendBattery(96, charging = true)
        open()
        assertEquals(listOf(127, false, true), device())
    }

    @Test
    fun withoutWriteSettingsItAsksForItAndFallsBackToTheInitialMode() {
        // WRITE_SETTINGS is denied through AppOps for this uid and package before the page opens.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val page = open()
        choose(page, R.id.rl_long_time_mode)
        // Instead of changing settings, the page must ask for the manage-write-settings screen
        // with a result request, leaving the device at 200, on, on.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
        assertEquals(listOf(200, true, true), device())

        // Cancelling that request must move the selection back to the first mark. The key must be
        // left unsaved, so the -1 default comes back.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, checked(page, R.id.iv_check_first))
        assertEquals(-1, PrefUtil.getInt("key_save_mode_type", -1))
    }
}
