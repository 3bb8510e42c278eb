/*
 * One Robolectric test of the short-video tab. It serves a tab list holding only tab id 3, waits
 * for the content page's text and checks that the fail and progress views start hidden. Next, it
 * reaches the content page's video listener by reflection to report an error. Last, it taps the
 * fail view and checks that a fresh content fragment replaces the old one.
 */
package com.quavafen.batterymaster.module.realpage

import android.view.View
import com.kwad.sdk.api.KsContentPage
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The short-video tab (id 3): Kuaishou's content page, and the retry view when a video fails. */
@RunWith(RobolectricTestRunner::class)
class KsVideoFragmentTest {

    /**
     * Created with the test instance and stopped in tearDown, so every test gets its own server.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsTheContentPageAndRetriesAfterAFailure() {
        // Only one tab is served, so the fragment manager holds a single fragment for single() to
        // return.
        server.put("/tool-step-service/api/tabList",
            """{"resultCode": {"status": 1, "msg": "ok"}, "data": [{"id": 3, "title": "Videos", "name": "videos"}]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.waitUntil { "快手短视频（占位）" in AppHost.visibleTexts(activity.window.decorView) }
        val page = activity.supportFragmentManager.fragments.single() as KsVideoFragment
        val failView = page.requireView().findViewById<View>(R.id.loadFailView)
        assertEquals(View.GONE, failView.visibility)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.progressBar2).visibility)

        // The stand-in always plays: report a play error through the listener the page gave it.
        val content = page.childFragmentManager.findFragmentByTag("KsFragment")!!
        // The content fragment's page field and KsContentPage's videoListener field are both
        // private, so both are read by reflection.
        val ksPage = content.javaClass.getDeclaredField("page").apply { isAccessible = true }.get(content)
        val listener = KsContentPage::class.java.getDeclaredField("videoListener").apply { isAccessible = true }
            .get(ksPage) as KsContentPage.VideoListener
        listener.onVideoPlayError(KsContentPage.ContentItem(), 1, 0)
        assertEquals(View.VISIBLE, failView.visibility)

        failView.performClick()
        // The check is by identity: a new instance must sit under the same tag.
        AppHost.waitUntil { page.childFragmentManager.findFragmentByTag("KsFragment") !== content }
        assertEquals(1, page.childFragmentManager.fragments.size) // the new page replaces the failed one
        assertEquals(View.GONE, failView.visibility)
    }
}
