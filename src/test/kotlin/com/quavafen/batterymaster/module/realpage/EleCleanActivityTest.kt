/*
 * Tests the cleaning flow. The scan page finds an installed app's cache file on shared storage and
 * shows its size. A click deletes the file and opens the animation page. After the animation and
 * the reward ad, the result page shows the same size. A large download is left alone. A second
 * test sends a failing ad config during the animation, and the result page must still open once
 * the answer arrives.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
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
import stubs.StubServer
import unnamed.BatteryStatusUtils
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class EleCleanActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        FlowHost.newProcess()
    }

    @After
    fun tearDown() = server.stop()

    /** An app's junk on the shared storage is found, cleaned, and its size carried to the result. */
    @Test
    fun cleansTheJunkFilesAndShowsTheirSize() {
        val app = RuntimeEnvironment.getApplication()
        // Installing the package ties its Android/data folder to a known app with a label.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat"; nonLocalizedLabel = "Chat" }
        })
        val junk = File(Environment.getExternalStorageDirectory(), "Android/data/com.example.chat/cache/a.tmp")
        junk.parentFile!!.mkdirs()
        // 3000 bytes is 3000 / 1024 ≈ 2.93 KB, shown as "2.9" with unit "KB".
        junk.writeBytes(ByteArray(3000))
        // a big file starts unticked: neither shown nor cleaned
        val big = File(Environment.getExternalStorageDirectory(), "Download/video.mp4")
        big.parentFile!!.mkdirs()
        // `setLength` makes a 12 MiB file (12 shl 20 bytes) without writing its contents.
        RandomAccessFile(big, "rw").use { it.setLength(12L shl 20) }

        val scan = Robolectric.buildActivity(EleCleanActivity::class.java,
            Intent(app, EleCleanActivity::class.java).putExtra("enter_type", "首页")).setup().get()
        val button = scan.findViewById<TextView>(R.id.tv_clean_btn)
        // The clean button enables only once the scan is done.
        AppHost.waitUntil { button.isEnabled }
        assertEquals("2.9", scan.findViewById<TextView>(R.id.tv_size_num).text.toString())
        assertEquals("KB", scan.findViewById<TextView>(R.id.tv_size_unit).text.toString())

        button.performClick()
        // Clicking deletes the junk file, so the wait ends when it is gone.
        AppHost.waitUntil { !junk.exists() }
        val anim = FlowHost.follow(EleCleanAnimActivity::class.java)
        // The animation page shows the size carried from the scan.
        assertEquals("2.9", anim.findViewById<TextView>(R.id.tv_size_num).text.toString())

        FlowHost.showLottie(anim.findViewById(R.id.lottie_clean_anim))
        FlowHost.closeRewardAd()
        val result = FlowHost.follow(EleCleanResultActivity::class.java)
        // The result page joins number and unit into one string.
        assertEquals("2.9KB", result.findViewById<TextView>(R.id.tv_speed_up_num).text.toString())
        // After a clean, the battery utility no longer reports that cleaning is needed.
        assertFalse(BatteryStatusUtils.needsClean())
        // The unticked large file survives.
        assertTrue(big.exists())
    }

    /** On a slow network the cleaning video fails only after the animation, and the result page still opens. */
    @Test
    fun adFailedAfterTheAnimationStillOpensTheResult() {
        // A status-0 envelope makes this ad position's config request fail.
        server.put("/commerce_adp_service/api/position/config/20002", """{"resultCode": {"status": 0, "msg": "none"}}""")
        // `hold` and `release` bracket the animation, so the failing answer reaches the page only
        // after `rl_anim_finish` is visible.
        server.hold()
        val app = RuntimeEnvironment.getApplication()
        val anim = Robolectric.buildActivity(EleCleanAnimActivity::class.java,
            Intent(app, EleCleanAnimActivity::class.java).putExtra("enter_type", "首页").putExtra("sizeNum", 3000L)).setup().get()
        FlowHost.showLottie(anim.findViewById(R.id.lottie_clean_anim))
        AppHost.waitUntil { anim.findViewById<View>(R.id.rl_anim_finish).visibility == View.VISIBLE }
        server.release()
        // A 1 ms poll catches the start promptly, and `peek` leaves the intent for the next line
        // to take.
        AppHost.waitUntil(stepMs = 1) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(EleCleanResultActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
    }
}
