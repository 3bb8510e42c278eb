/*
 * Tests the keep-alive flow: a JPush wake broadcast is mapped to a reason text and stored in
 * SPUtils with a woken flag, and the wake is reported to the StubServer. Each of the three
 * keep-alive pages reports its own show event and finishes itself. Reports are matched by their
 * request bodies.
 */
package com.obraren.stepaward.push

import android.content.Intent
import cn.jpush.android.service.WakedResultReceiver
import com.blankj.utilcode.util.SPUtils
import com.obraren.stepaward.push.receiver.JPushWakedReceiver
import com.quavafen.batterymaster.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class JPushWakedReceiverTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Clears SPUtils first so an empty reason means the receiver has not yet run. It then sends
     * the wake type straight to JPushWakedReceiver and waits until the receiver stores a reason.
     */
    private fun wake(type: Int): String {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear()
        app.sendBroadcast(Intent(app, JPushWakedReceiver::class.java).putExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, type))
        AppHost.waitUntil { SPUtils.getInstance().getString("keep_alive_wake_reason").isNotEmpty() }
        return SPUtils.getInstance().getString("keep_alive_wake_reason")
    }

    /**
     * Passes once any single request body contains every given text, so both strings must arrive
     * in the same report.
     */
    private fun reported(vararg texts: String) =
        AppHost.waitUntil { server.requests.any { r -> texts.all { r.body.contains(it) } } }

    @Test
    fun wakeIsMappedKeptAndReported() {
        // Wake type 8 maps to the text 活动页面拉活, and the woken flag is set to true.
        assertEquals("活动页面拉活", wake(8))
        assertTrue(SPUtils.getInstance().getBoolean("keep_alive_woken"))
        reported("保活广播接收", "活动页面拉活")
    }

    @Test
    fun unknownWakeTypeKeepsItsNumber() {
        // A type the receiver does not know, such as 32, keeps its number in the stored text.
        assertEquals("未知类型32", wake(32))
    }

    @Test
    fun keepAlivePagesReportThemselves() {
        for ((page, event) in listOf(
            JPushAKeepLiveActivity::class.java to "保活页面01展示",
            JPushBKeepLiveActivity::class.java to "保活页面02展示",
            JPushCKeepLiveActivity::class.java to "保活页面03展示"
        )) {
            val activity = Robolectric.buildActivity(page).setup().get()
            reported(event)
            // Each page must already be finishing once its event has been reported.
            assertTrue(activity.isFinishing)
        }
    }
}
