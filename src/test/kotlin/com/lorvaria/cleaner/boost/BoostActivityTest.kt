/*
 * Drives the boost screen end to end with CleanerDevice as a shadow. Each test resets it, installs
 * and runs fake apps, and opens BoostActivity through the intent OptimizeUtils.startPhoneSpeedUp
 * starts. It then waits on the list, the finish and the service intent the screen sends. Two tests
 * read private fields by name, so renaming messageHandler in BoostActivity or worker in
 * BoostManager2 breaks them.
 */
package com.lorvaria.cleaner.boost

import android.app.Activity
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.CleanerDevice
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.anim.AnimateService
import com.lorvaria.cleaner.appmanager.AppManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.AppInfoDao
import unnamed.OptimizeUtils
import java.util.concurrent.ExecutorService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CleanerDevice::class])
class BoostActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = CleanerDevice.reset()

    /**
     * A throwaway plain Activity does the launching, and the boost screen is built from the intent
     * AppHost reports as started, so it sees the extras the real entry point sets.
     */
    private fun start(): ActivityController<BoostActivity> {
        OptimizeUtils.startPhoneSpeedUp(Robolectric.buildActivity(Activity::class.java).setup().get())
        return Robolectric.buildActivity(BoostActivity::class.java, AppHost.nextStartedActivity()).setup()
    }

    private fun open(): BoostActivity = start().get()

    private fun rows(activity: BoostActivity) =
        CleanerDevice.rows(activity.findViewById<RecyclerView>(R.id.boost_list)).filterIsInstance<BoostListItem>()

    @Test
    fun listsTheRunningAppsAndStopsTheTickedOnes() {
        CleanerDevice.install("com.a.game", "Game A")
        CleanerDevice.install("com.b.chat", "Chat B")
        CleanerDevice.install("com.c.mail", "Mail C")
        CleanerDevice.install("com.d.music", "Music D")
        // Sizes are summed per package, the ":push" process included: 200 + 100 gives Game A its
        // 300.0 MB row.
        CleanerDevice.run(Triple("com.a.game", 101, 200), Triple("com.a.game:push", 102, 100), Triple("com.b.chat", 201, 50),
            Triple("com.c.mail", 301, 20), Triple("com.d.music", 401, 10))
        AppManager.getInstance(app).ignorePackage("com.d.music")
        // The ignore flag must reach the database before the screen opens, or Music D could still
        // be listed.
        AppHost.waitUntil { AppInfoDao(app).queryAll().orEmpty().any { it.packageName == "com.d.music" && it.isIgnored } }

        val activity = open()
        val button = activity.findViewById<View>(R.id.boost_clean_button)
        // Three rows, not four, because Music D is ignored; they come largest first.
        AppHost.waitUntil { rows(activity).size == 3 && button.visibility == View.VISIBLE }
        val rows = rows(activity)
        assertEquals(listOf("Game A 300.0 MB", "Chat B 50.0 MB", "Mail C 20.0 MB"),
            rows.map { "${it.nameText.text} ${it.sizeText.text}" })

        // Rows start ticked, so clicking the middle one leaves only Game A and Mail C to stop.
        rows[1].selectBox.performClick()
        button.performClick()
        AppHost.waitUntil { activity.isFinishing }
        assertEquals(listOf("com.a.game", "com.c.mail"), CleanerDevice.stopped)
        val result = shadowOf(app).nextStartedService
        assertEquals(AnimateService.ACTION_SHOW_RESULT, result.action)
        assertEquals(listOf("com.a.game", "com.c.mail"), result.getStringArrayListExtra(AnimateService.EXTRA_PACKAGES))
        // Only ticked rows count: 300 + 20 = 320 MB, sent in bytes.
        assertEquals(320L * 1024 * 1024, result.getLongExtra(AnimateService.EXTRA_SIZE, 0))
    }

    @Test
    fun nothingRunningGoesStraightToTheResult() {
        // With nothing running the screen finishes at once and reports a size of -1.
        val activity = open()
        AppHost.waitUntil { activity.isFinishing }
        val result = shadowOf(app).nextStartedService
        assertEquals(-1L, result.getLongExtra(AnimateService.EXTRA_SIZE, 0))
        assertTrue(CleanerDevice.stopped.isEmpty())
    }

    @Test
    fun aClosedPageGetsNoMoreScanMessages() {
        val page = start()
        AppHost.waitUntil { page.get().isFinishing }
        val handler = BoostActivity::class.java.getDeclaredField("messageHandler").apply { isAccessible = true }.get(page.get()) as Handler
        page.destroy()
        val manager = BoostManager2.getInstance(app)
        // A scan started after the page is destroyed must not post to its handler; waiting for an
        // empty task on the manager's worker gives the scan time to run before the check.
        manager.startScan()
        (BoostManager2::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(manager) as ExecutorService).submit {}.get()
        assertFalse(handler.hasMessages(30102))
    }
}
