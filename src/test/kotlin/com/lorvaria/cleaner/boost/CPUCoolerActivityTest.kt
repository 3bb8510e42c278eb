/*
 * Exercises the CPU cooler screen. setUp gives CleanerDevice two running apps and sends a sticky
 * battery broadcast. Each test opens CPUCoolerActivity from the intent
 * OptimizeUtils.startCpuCoolDown starts, then checks the shown temperature, the stopped packages
 * and the closing toast. Two tests read private fields by reflection, handler on the activity and
 * worker on the BoostController singleton, so those names must stay as they are.
 */
package com.lorvaria.cleaner.boost

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.CleanerDevice
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.boost.view.BoostListItem
import com.quavafen.batterymaster.AppHost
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.BoostPrefs
import unnamed.OptimizeUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CleanerDevice::class])
class CPUCoolerActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CleanerDevice.reset()
        CleanerDevice.install("com.a.game", "Game A")
        CleanerDevice.install("com.b.chat", "Chat B")
        CleanerDevice.run(Triple("com.a.game", 101, 40), Triple("com.b.chat", 201, 30))
        // where the host has no CPU thermal zone, the battery's temperature is shown
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 452))
    }

    private fun start(): CPUCoolerActivity {
        OptimizeUtils.startCpuCoolDown(Robolectric.buildActivity(Activity::class.java).setup().get())
        return Robolectric.buildActivity(CPUCoolerActivity::class.java, AppHost.nextStartedActivity()).setup().get()
    }

    /**
     * The list is ready once both running apps are rows; tests that must catch the screen before
     * or without a scan call start directly.
     */
    private fun open() = start().also { AppHost.waitUntil { it.findViewById<RecyclerView>(R.id.cpu_list).adapter!!.itemCount == 2 } }

    private fun text(activity: CPUCoolerActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheTemperatureAndBoostsTheTickedApps() {
        val activity = open()
        // The label carries one decimal, and the parsed value is reused to build the expected
        // toast.
        val degrees = Regex("""CPU温度 (\d+\.\d)℃""").find(text(activity, R.id.cpu_temperature))!!.groupValues[1].toDouble()
        assertTrue(degrees > 0)

        val rows = CleanerDevice.rows(activity.findViewById<RecyclerView>(R.id.cpu_list)).map { it as BoostListItem }
        // Rows start ticked, so clicking Chat B leaves only Game A to stop.
        rows.first { it.nameText.text == "Chat B" }.selectBox.performClick()
        activity.findViewById<View>(R.id.cpu_boost_button).performClick()

        AppHost.waitUntil { CleanerDevice.stopped.isNotEmpty() }
        assertEquals(listOf("com.a.game"), CleanerDevice.stopped)
        assertTrue(activity.isFinishing)
        // The toast joins two strings, the second formatted with the same degrees the label
        // showed.
        assertEquals(app.getString(R.string.cpu_cooler_result_boosted) + app.getString(R.string.cpu_cooler_result_temperature, degrees),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun temperatureBands() {
        val activity = open()
        val handler = CPUCoolerActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(activity) as Handler
        // The bands meet at 40 and 60, and a value equal to a bound falls in the hotter band: 39.9
        // is good, 40.0 and 59.9 are a little hot, and 60.0 is overheating.
        for ((degrees, status) in listOf(39.9 to R.string.boost_cpu_good_condition, 40.0 to R.string.boost_cpu_little_hot,
                59.9 to R.string.boost_cpu_little_hot, 60.0 to R.string.boost_cpu_overheating)) {
            // The message carries the degrees as its object, and idling the main looper handles it
            // before the asserts.
            Message.obtain(handler, 30301, degrees).sendToTarget()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("CPU温度 ${degrees}℃", text(activity, R.id.cpu_temperature))
            assertEquals(app.getString(status), text(activity, R.id.cpu_status))
        }
    }

    @Test
    fun rightAfterABoostItShowsTheResultWithoutScanningOrAnUnreadTemperature() {
        // With a boost stamped at this moment, the screen finishes during setup with the
        // good-result toast.
        BoostPrefs.setLastBoostTime(System.currentTimeMillis())
        assertTrue(start().isFinishing)
        assertEquals(app.getString(R.string.cpu_cooler_result_good), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backBeforeTheScanReportsStopsIt() {
        val controller = BoostController.getInstance(app)
        val worker = BoostController::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(controller) as ExecutorService
        // The latch blocks the controller's worker, so the scan the screen queues cannot run until
        // back has been pressed.
        val gate = CountDownLatch(1)
        worker.execute { gate.await() }
        val activity = start()
        activity.findViewById<View>(R.id.actionbar_back).performClick()
        gate.countDown()
        // The empty task on the same worker gives the released scan its turn before the handler is
        // checked.
        worker.submit {}.get()
        val handler = CPUCoolerActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(activity) as Handler
        assertTrue(activity.isFinishing)
        assertFalse(handler.hasMessages(30102))
    }
}
