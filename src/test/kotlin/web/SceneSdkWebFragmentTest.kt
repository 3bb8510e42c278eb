/*
 * Builds the main screen from a stubbed tab list, which holds a fixed first tab plus web tabs with
 * the URLs each test chooses, and inspects the WebViews through Robolectric shadows. The rewards
 * page keeps its WebView in a child fragment, which appears only once its tab is selected unless
 * the URL asks for direct loading. The withHead pages here are CommonWebViewFragment pages, and
 * their extra request headers depend on the flag's value. The tests also check back navigation
 * inside a page and that pausing and resuming the screen reaches the WebView.
 */
package web

import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Web tabs on the main screen: the rewards page (SceneSdkWebFragment) and pages with a header bar. */
@RunWith(RobolectricTestRunner::class)
class SceneSdkWebFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
    }

    @After
    fun tearDown() = server.stop()

    /** The main screen with a first tab and then the web tabs with these URLs. */
    private fun mainScreen(vararg urls: String): MainActivity {
        // Web tabs get ids 40, 41 and so on in URL order after the tab with id 29, so web tab i is
        // the fragment at position i + 1.
        val tabs = urls.mapIndexed { i, url -> """{"id": ${40 + i}, "title": "Web$i", "name": "web$i", "url": "$url"}""" }
        server.put("/tool-step-service/api/tabList", """{"resultCode": {"status": 1, "msg": "ok"},
            "data": [{"id": 29, "title": "Mine", "name": "mine"}, ${tabs.joinToString()}]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One fragment for the fixed tab plus one for each URL; for three URLs the test waits for
        // four.
        AppHost.waitUntil { activity.supportFragmentManager.fragments.size == urls.size + 1 }
        return activity
    }

    private fun MainActivity.page(index: Int) = supportFragmentManager.fragments[index + 1]

    /**
     * The WebView is the view of the first child fragment, and this is null until that child
     * exists.
     */
    private fun SceneSdkWebFragment.webView() = childFragmentManager.fragments.firstOrNull()?.view as WebView?

    @Test
    fun webTabLoadsWhenShownAndBackGoesBackInThePage() {
        val url = "http://127.0.0.1:8088/web/rewards.html"
        val activity = mainScreen(url)
        val page = activity.page(0) as SceneSdkWebFragment
        AppHost.waitUntil { page.view != null }
        // The tab has not been shown yet, so no WebView exists.
        assertNull(page.webView())

        // Selecting the tab at position 1 is what creates the WebView and loads the URL.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        AppHost.waitUntil { page.webView() != null }
        val web = shadowOf(page.webView()!!)
        assertEquals(url, web.lastLoadedUrl)
        // With no history to go back in, back is not consumed. After two pushed entries, it goes
        // back once in the page and returns true.
        assertFalse(page.onBackPressed())
        web.pushEntryToHistory(url)
        web.pushEntryToHistory("$url#task")
        assertTrue(page.onBackPressed())
        assertEquals(1, web.goBackInvocations)
    }

    @Test
    fun urlFlagsPickLoadingAtOnceAndTheHeader() {
        val direct = "http://127.0.0.1:8088/web/rewards.html?isLoadDirect=1"
        val withHead = "http://127.0.0.1:8088/web/tasks.html?withHead=true"
        val noHead = "http://127.0.0.1:8088/web/tasks.html?withHead=1"
        // isLoadDirect=1 makes the rewards page load while the pager still shows item 0.
        // withHead=true adds a phead header, but withHead=1 sends no extra headers.
        val activity = mainScreen(direct, withHead, noHead)
        val page = activity.page(0) as SceneSdkWebFragment
        AppHost.waitUntil { page.webView() != null }
        assertEquals(direct, shadowOf(page.webView()!!).lastLoadedUrl)
        assertEquals(0, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)

        val headers = (1..2).map {
            val web = (activity.page(it) as CommonWebViewFragment).requireView().findViewById<WebView>(R.id.common_webview)
            assertEquals(if (it == 1) withHead else noHead, shadowOf(web).lastLoadedUrl)
            // orEmpty turns a load that passed no headers into an empty map, so both cases can be
            // checked the same way.
            shadowOf(web).lastAdditionalHttpHeaders.orEmpty()
        }
        assertTrue(headers[0].containsKey("phead"))
        assertTrue(headers[1].isEmpty())
    }

    @Test
    fun pageWithHeaderResumesWithTheScreen() {
        server.put("/tool-step-service/api/tabList", """{"resultCode": {"status": 1, "msg": "ok"},
            "data": [{"id": 40, "title": "Web", "name": "web", "url": "http://127.0.0.1:8088/web/tasks.html?withHead=true"}]}""")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.waitUntil { screen.get().supportFragmentManager.fragments.isNotEmpty() }
        val web = shadowOf(screen.get().supportFragmentManager.fragments[0].requireView().findViewById<WebView>(R.id.common_webview))
        // Pausing and then resuming the screen must reach the WebView's own onPause and onResume.
        screen.pause().resume()
        assertTrue(web.wasOnPauseCalled())
        assertTrue(web.wasOnResumeCalled())
    }
}
