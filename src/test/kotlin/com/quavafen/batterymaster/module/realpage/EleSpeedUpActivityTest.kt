/*
 * Robolectric tests of the speed-up flow. The scan page lists running apps, the animation page
 * plays the rocket and an ad, and the result page ends it. ProcessMemoryShadow gives each process
 * a memory size derived from its pid, so the freed total is predictable. Every test starts a local
 * server and calls FlowHost.newProcess, which drops the tools' singletons and cached prefs,
 * registers routes and pauses frames. FlowHost.follow waits for the next started activity, checks
 * its class and builds it from the app's own intent, which is how each test steps from page to
 * page.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.BoostNewResultView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import unnamed.BatteryStatusUtils
import unnamed.SizeFormatter
import java.time.Duration

/**
 * With this shadow, pid 100 reports 1000 KB of dalvikPss and pid 200 reports 2000 KB.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProcessMemoryShadow::class])
class EleSpeedUpActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Runs after the server starts and resets state the JVM would otherwise carry over from
        // earlier tests.
        FlowHost.newProcess()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Reads the name of each attached row in adapter order. The caller first waits until every
     * expected row is laid out.
     */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }

    /** The running apps are listed, the unchecked one is left out, and the rocket frees the rest. */
    @Test
    fun speedsUpTheCheckedRunningAppsThenShowsTheResult() {
        // Maps gets pid 100 (1000 KB) and Chat gets pid 200 (2000 KB).
        FlowHost.runApps("com.example.maps" to "Maps", "com.example.chat" to "Chat")
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(EleSpeedUpActivity::class.java,
            Intent(app, EleSpeedUpActivity::class.java).putExtra("enter_type", "首页")).setup().get()
        val list = scan.findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitUntil { list.childCount == 2 }
        assertEquals(listOf("Maps", "Chat"), names(list))
        // Both rows start counted, so unchecking one must drop the count from 2 to 1.
        assertEquals("2", scan.findViewById<TextView>(R.id.tvCount).text.toString())

        list.getChildAt(1).findViewById<CheckBox>(R.id.checkBox).performClick()
        assertEquals("1", scan.findViewById<TextView>(R.id.tvCount).text.toString())

        val anim = FlowHost.follow(EleSpeedUpAnimActivity::class.java)
        // 1000 is Maps's share alone (pid 100 × 10), so Chat's 2000 KB must have been left out
        // once it was unchecked.
        assertEquals(1000L, anim.intent.getLongExtra("totalSize", 0))
        val result = anim.findViewById<BoostNewResultView>(R.id.boost_result_view)
        AppHost.waitUntil { result.visibility == View.VISIBLE }
        // The expected amount is the intent's 1000 times 1000, formatted by SizeFormatter and
        // joined with no separator.
        val freed = SizeFormatter.formatSize(1000L * 1000, 1).joinToString("")
        assertEquals("已为您释放内存$freed", result.findViewById<TextView>(R.id.tv_result_memory_complete).text.toString())

        FlowHost.closeRewardAd()
        FlowHost.follow(EleSpeedUpResultActivity::class.java)
        // After the ad is closed and the result page opens, the speed-up must count as recent.
        assertFalse(BatteryStatusUtils.isSpeedUpExpired())
    }

    /** With no ad to show the animation page still moves on to the result. */
    @Test
    fun failedAdGoesStraightToTheResult() {
        // Position 20003 answers with status 0 and no data, which these tests treat as no ad to
        // show.
        server.put("/commerce_adp_service/api/position/config/20003", """{"resultCode": {"status": 0, "msg": "none"}}""")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(EleSpeedUpAnimActivity::class.java,
            Intent(app, EleSpeedUpAnimActivity::class.java).putExtra("enter_type", "首页").putExtra("totalSize", 0L)).setup()
        FlowHost.follow(EleSpeedUpResultActivity::class.java)
    }

    /** On a slow network the full ad fails just after the rocket lands, before its 2 s wait is over: one result page. */
    @Test
    fun adFailedJustAfterTheAnimationOpensOneResult() {
        server.put("/commerce_adp_service/api/position/config/20003", """{"resultCode": {"status": 0, "msg": "none"}}""")
        // Together with release() further down, this delays the ad answer until the rocket has
        // landed, so the failure arrives during the 2 s wait.
        server.hold()
        val app = RuntimeEnvironment.getApplication()
        val anim = Robolectric.buildActivity(EleSpeedUpAnimActivity::class.java,
            Intent(app, EleSpeedUpAnimActivity::class.java).putExtra("enter_type", "首页").putExtra("totalSize", 0L)).setup().get()
        AppHost.waitUntil { anim.animationFinished }
        server.release()
        // Polling every 1 ms catches the start soon after the failure rather than a whole default
        // step later.
        AppHost.waitUntil(stepMs = 1) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(EleSpeedUpResultActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
        // Moving the clock 2100 ms runs past the 2 s wait. No second start may follow, so the page
        // opens exactly one result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertNull(AppHost.nextStartedActivity())
    }
}
