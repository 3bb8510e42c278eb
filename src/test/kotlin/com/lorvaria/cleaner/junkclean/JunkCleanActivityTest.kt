/*
 * Runs the junk scan-and-clean screen on files written under external storage, with CleanerDevice
 * supplying Game A and HeldStorageStats answering the per-app size queries. Each test opens
 * JunkCleanActivity from the intent a navigation call starts and waits for the finished-scan
 * button label. It then reads the type groups from JunkCleanTypeListAdapter, ticks rows, and
 * checks the deleted files and the result-page intent. Some tests close the gate first, which
 * holds the scan in its cache step so back or stop lands mid-scan.
 */
package com.lorvaria.cleaner.junkclean

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.os.UserHandle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorvaria.cleaner.CleanerDevice
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.view.HeaderExpandableListView
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.module.realpage.EleCleanResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStorageStatsManager
import unnamed.OptimizeUtils
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JunkCleanActivityTest.HeldStorageStats::class])
class JunkCleanActivityTest {

    /** Lets a test hold the scan inside its cache step, where it asks the system for each app's sizes. */
    @Implements(StorageStatsManager::class)
    class HeldStorageStats : ShadowStorageStatsManager() {
        @Implementation
        override fun queryStatsForPackage(storageUuid: UUID, packageName: String, user: UserHandle): StorageStats {
            caller = Thread.currentThread()
            gate.await(30, TimeUnit.SECONDS)
            return super.queryStatsForPackage(storageUuid, packageName, user)
        }

        companion object {
            /**
             * Kept in the companion because Robolectric creates the shadow instances, so tests
             * reach the gate through the class alone.
             */
            var gate = CountDownLatch(0)
            var caller: Thread? = null
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val mb = 1024L * 1024

    @Before
    fun setUp() {
        // Registers routes so the ARouter path used by the route test resolves.
        AppHost.registerRoutes()
        CleanerDevice.reset()
        // A fresh open gate, so one a previous test left closed cannot stall this scan.
        HeldStorageStats.gate = CountDownLatch(0)
        CleanerDevice.install("com.a.game", "Game A")
    }

    private fun file(path: String, size: Long) =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            // setLength gives the file its size without writing any content.
            RandomAccessFile(this, "rw").use { it.setLength(size) }
        }

    private fun open(navigate: () -> Any? = { OptimizeUtils.startClean(app, false) }): JunkCleanActivity {
        navigate()
        return Robolectric.buildActivity(JunkCleanActivity::class.java, AppHost.nextStartedActivity()).setup().get()
    }

    private fun button(activity: JunkCleanActivity) = activity.findViewById<TextView>(R.id.tv_bottom_btn)

    /**
     * The button shows this label once the scan is done; while scanning it shows the stop label
     * instead.
     */
    private fun scanned(activity: JunkCleanActivity) = AppHost.waitUntil { button(activity).text == "一键清理" }

    private fun list(activity: JunkCleanActivity) =
        activity.findViewById<HeaderExpandableListView>(R.id.junk_clean_folder_list).expandableList

    private fun adapter(activity: JunkCleanActivity) = list(activity).expandableListAdapter as JunkCleanTypeListAdapter

    private fun items(activity: JunkCleanActivity, type: IJunkType) = adapter(activity).run {
        // Throws if the adapter has no group of that type.
        val group = (0 until groupCount).first { getGroup(it).type == type }
        (0 until getChildrenCount(group)).map { getChild(group, it).run { name to fileSize } }
    }

    /**
     * Picks the first bound row whose view with textId shows text; group and child rows use
     * different ids.
     */
    private fun row(activity: JunkCleanActivity, textId: Int, text: String) =
        CleanerDevice.rows(list(activity)).first { it.findViewById<TextView>(textId)?.text == text }

    @Test
    fun scansJunkByTypeAndCleansTheTickedOnes() {
        val cache = file("Android/data/com.a.game/cache/junk.tmp", 4096)
        val movie = file("Download/movie.mp4", 12 * mb)
        val backup = file("Download/backup.bin", 11 * mb)
        val activity = open()
        scanned(activity)
        assertEquals(listOf("Game A" to 4096L), items(activity, IJunkType.CACHE))
        // Both download files are listed as big files, 12 MB first and 11 MB second.
        assertEquals(listOf("movie.mp4" to 12 * mb, "backup.bin" to 11 * mb), items(activity, IJunkType.BIG_FILE))

        // caches start ticked, big files unticked
        row(activity, R.id.junk_clean_child_name, "movie.mp4").findViewById<View>(R.id.junk_clean_child_check).performClick()
        // Caches start ticked and movie.mp4 has just been ticked, so the cache and the movie go
        // while the backup stays.
        button(activity).performClick()
        AppHost.waitUntil { !cache.exists() && !movie.exists() }
        assertTrue(backup.exists())
        val result = AppHost.nextStartedActivity()!!
        assertEquals(EleCleanResultActivity::class.java.name, result.component!!.className)
        // The cleaned total is 12 MB plus 4096 bytes, about 12.004 MB, shown with one decimal as
        // 12.0MB.
        assertEquals("12.0MB", result.getStringExtra("dataString"))
        assertEquals("垃圾清理", result.getStringExtra("enter_type"))
    }

    @Test
    fun aGroupTickTicksOrUnticksAllItsItems() {
        file("Download/movie.mp4", 12 * mb)
        file("Download/backup.bin", 11 * mb)
        val activity = open()
        scanned(activity)
        val bigFiles = app.getString(R.string.junk_clean_type_big_file)

        row(activity, R.id.junk_clean_group_name, bigFiles).findViewById<View>(R.id.junk_clean_group_finish).performClick()
        // Nothing else is ticked, so ticking the group gives exactly 12 + 11 = 23 MB and unticking
        // it gives zero.
        assertEquals(23 * mb, adapter(activity).computeSelectedSize())
        row(activity, R.id.junk_clean_group_name, bigFiles).findViewById<View>(R.id.junk_clean_group_finish).performClick()
        assertEquals(0L, adapter(activity).computeSelectedSize())
    }

    @Test
    fun stopEndsARunningScan() {
        file("Download/movie.mp4", 12 * mb)
        HeldStorageStats.gate = CountDownLatch(1)
        // The held cache step keeps the scan running, so the button still shows the stop label.
        val activity = open()
        assertEquals("停止扫描", button(activity).text)
        button(activity).performClick()
        HeldStorageStats.gate.countDown()
        scanned(activity)
        // Stopping during the cache step ends the scan before big files are listed, so the 12 MB
        // movie never appears.
        assertEquals(emptyList<Pair<String, Long>>(), items(activity, IJunkType.BIG_FILE))
    }

    @Test
    fun theRouteExtrasChooseTheResultPage() {
        val cases = listOf<Pair<() -> Any?, String>>(
            { OptimizeUtils.startClean(app, true) } to "优秀充电",
            { ARouter.getInstance().build("/cleanPage/JunkCleanActivity").withBoolean("isAllChargeJump", true).navigation(app) } to "全部充电")
        // Each navigation opens its own screen, and the extras it carries choose the enter_type of
        // the result page.
        for ((navigate, page) in cases) {
            val activity = open(navigate)
            scanned(activity)
            button(activity).performClick()
            assertEquals(page, AppHost.nextStartedActivity()!!.getStringExtra("enter_type"))
        }
    }

    @Test
    fun leavingDuringTheScanEndsTheScanningText() {
        HeldStorageStats.gate = CountDownLatch(1)
        val activity = open()
        activity.onBackPressed()
        HeldStorageStats.gate.countDown()
        // Matches classes nested in JunkCleanActivity, whose names put a dollar sign after the
        // outer name; the test ends once no thread runs code from any of them.
        val textLoop = JunkCleanActivity::class.java.name + "$"
        AppHost.waitUntil { Thread.getAllStackTraces().values.none { it.any { frame -> frame.className.startsWith(textLoop) } } }
    }

    @Test
    fun anAppsCacheSizeThatArrivesAfterLeavingIsDropped() {
        // Gives Game A 8192 cache bytes in the stubbed size query.
        shadowOf(app.getSystemService(StorageStatsManager::class.java)).addStorageStats(StorageManager.UUID_DEFAULT,
            "com.a.game", Process.myUserHandle(), StorageStats().apply { cacheBytes = 8192 })
        OptimizeUtils.startClean(app, false)
        val screen = Robolectric.buildActivity(JunkCleanActivity::class.java, AppHost.nextStartedActivity()).setup()
        val activity = screen.get()
        scanned(activity)
        // the system cache item opens to the app, and the app to its detail page
        row(activity, R.id.junk_clean_child_name, app.getString(R.string.junk_clean_system_cache)).performClick()
        row(activity, R.id.junk_clean_child_name, "Game A").performClick()

        // back from the detail page, the screen asks for the app's cache again; the user leaves before the answer
        HeldStorageStats.gate = CountDownLatch(1)
        // Cleared so the wait below sees only the query made after the resume.
        HeldStorageStats.caller = null
        screen.pause().resume()
        // Runs main-looper work posted within the next 100 ms, which lets the resumed screen start
        // its query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        AppHost.waitUntil { HeldStorageStats.caller != null }
        activity.onBackPressed()
        HeldStorageStats.gate.countDown()
        // Once that thread ends, its late answer has been handed back; idling the main looper then
        // runs what it posted, and the test passes if nothing throws and the screen is finishing.
        AppHost.waitUntil { !HeldStorageStats.caller!!.isAlive }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
