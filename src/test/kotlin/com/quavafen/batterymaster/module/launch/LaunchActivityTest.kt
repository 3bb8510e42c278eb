/*
 * Robolectric tests for the launcher screen. Each test starts a StubServer before it runs and
 * stops it afterwards. `launch()` then builds `LaunchActivity` from a MAIN/LAUNCHER intent, and
 * the test waits until the activity finishes. The three cases cover the answer to the reviewStatus
 * request: the stub's default answer, an answer whose data is false, and no server at all. In
 * every case the next started activity must be `MainActivity`.
 */
package com.quavafen.batterymaster.module.launch

import android.Manifest
import android.content.Intent
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.module.main.MainActivity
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
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // The storage write permission is granted on the shadow application before launch, so the
        // launch path runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * `setup()` drives the activity through create, start and resume, and the intent matches the
     * one the home screen sends.
     */
    private fun launch() = Robolectric.buildActivity(
        LaunchActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    @Test
    fun reviewPassedGoesStraightToMain() {
        val activity = launch()
        AppHost.waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
        // No answer is put for reviewStatus here, so the stub's default reply decides the case,
        // and the request must still have been made.
        assertTrue(server.requests.any { it.path == "/tool-step-service/api/reviewStatus" })
    }

    @Test
    fun reviewNotPassedShowsTheSplashFirst() {
        // A success envelope whose data is false marks the review as not passed.
        server.put("/tool-step-service/api/reviewStatus", """{"resultCode": {"status": 1}, "data": false}""")
        val activity = launch()
        // Waits for some request other than reviewStatus whose path contains "1". The activity
        // must still be open at that point, so the not-passed case stays on screen before moving
        // on.
        AppHost.waitUntil { server.requests.any { it.path.contains("1") && it.path != "/tool-step-service/api/reviewStatus" } }
        assertTrue(!activity.isFinishing)
        AppHost.waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
    }

    @Test
    fun noServerAnswerCountsAsReviewPassed() {
        // With the server stopped before launch, every request fails, and the launch must still
        // reach `MainActivity`.
        server.stop()
        val activity = launch()
        AppHost.waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
        // A fresh server is started so that `tearDown` has a running server to stop.
        server = StubServer.start()
    }
}
