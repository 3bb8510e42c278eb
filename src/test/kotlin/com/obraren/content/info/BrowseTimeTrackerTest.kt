/*
 * Checks that BrowseTimeTracker, registered after an AppActivity was already created, reports no
 * bogus duration for it. The early activity is destroyed after registration, and a second one is
 * then created and destroyed. Every stat request's browse_duration must lie in 0..60000 ms.
 */
package com.obraren.content.info

import com.baidu.mobads.AppActivity
import com.obraren.content.ContentParams
import com.obraren.content.ContentSdk
import com.quavafen.batterymaster.AppHost
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class BrowseTimeTrackerTest {

    @Test
    fun landingPageOpenedBeforeTheTrackerReportsNoDuration() {
        val server = StubServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val early = Robolectric.buildActivity(AppActivity::class.java).create()
            ContentSdk.init(app, ContentParams.newBuilder().build())
            app.registerActivityLifecycleCallbacks(BrowseTimeTracker())
            early.destroy()
            Robolectric.buildActivity(AppActivity::class.java).create().destroy()
            // A lambda, so each call re-reads the requests the server has received so far.
            val reports = { server.requests.filter { it.path == "/content-service/api/content/stat" } }
            AppHost.waitUntil { reports().isNotEmpty() }
            // Gives late reports another second of looper time. The condition never holds, so
            // waitUntil always ends by throwing on timeout, and runCatching swallows that throw.
            runCatching { AppHost.waitUntil(1000) { false } }
            val durations = reports().map { JSONObject(it.body).getJSONObject("properties").getLong("browse_duration") }
            assertTrue(durations.toString(), durations.all { it in 0..60000 })
        } finally {
            server.stop()
        }
    }
}
