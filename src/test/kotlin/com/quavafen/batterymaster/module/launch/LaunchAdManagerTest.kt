/*
 * Tests that returning to an app screen after it has been in the background shows the splash ad. A
 * gap of exactly ten seconds starts nothing, and a gap of eleven seconds starts
 * `LaunchAdActivity`. The main looper's shadow clock is advanced while `MineActivity` is stopped.
 * The test then restarts it and reads the next started activity. The ad page is then built from
 * that intent, shows the stubbed ad text and finishes itself.
 */
package com.quavafen.batterymaster.module.launch

import android.os.Looper
import android.view.View
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.MineActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.time.Duration

/** The manager's clock (System.currentTimeMillis) runs on the host clock here. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.quavafen.batterymaster.module.launch"])
class LaunchAdManagerTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun returnAfterMoreThanTenSecondsShowsTheSplashAd() {
        val screen = Robolectric.buildActivity(MineActivity::class.java).setup()
        // `idleFor` on this shadow looper advances the clock that the background gap is measured
        // against.
        val clock = shadowOf(Looper.getMainLooper())

        screen.pause().stop()
        // Ten seconds is the boundary: returning after exactly this long must not start any
        // activity.
        clock.idleFor(Duration.ofSeconds(10))
        screen.restart().resume()
        assertNull(AppHost.nextStartedActivity())

        screen.pause().stop()
        // Eleven seconds is past the threshold, so the resume must start the splash-ad page.
        clock.idleFor(Duration.ofSeconds(11))
        screen.restart().resume()
        val intent = AppHost.nextStartedActivity()!!
        assertEquals(LaunchAdActivity::class.java.name, intent.component!!.className)

        // The ad page is built from the very intent the manager started, so it gets the same
        // extras.
        val launchAd = Robolectric.buildActivity(LaunchAdActivity::class.java, intent).setup().get()
        val splash = launchAd.findViewById<View>(R.id.startupview)
        // `visibleTexts` collects the texts under the splash container, and the wait ends once the
        // stubbed ad's text shows.
        AppHost.waitUntil { AppHost.visibleTexts(splash).any { it.contains("快手开屏") } }
        // Exactly one config request for this position, so the ad's configuration is fetched once
        // per showing.
        assertEquals(1, server.requests.count { it.path == "/commerce_adp_service/api/position/config/1" })
        // The ad page closes itself once the ad is done.
        AppHost.waitUntil { launchAd.isFinishing }
    }
}
