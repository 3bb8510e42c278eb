/*
 * Tests `MainActivity` built directly against a stubbed tab list. The tab-list path is replaced
 * per test through `server.put`, with `tabs()` wrapping the items in a success envelope. The cases
 * are: three tabs from the server; an empty list that shows the error view, where retry fetches
 * again; a route with `tabId` that selects that tab; and a new user who is sent to power saving
 * only once, even after a retry.
 */
package com.quavafen.batterymaster.module.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.view.MainTabView
import com.quavafen.batterymaster.module.realpage.EleSaveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
        // The default list has three tabs with ids 27, 28 and 29, in that order.
        server.put(TABS, tabs("""{"id": 27, "title": "Battery", "name": "battery"}, {"id": 28, "title": "Health", "name": "health"}, {"id": 29, "title": "Mine", "name": "mine"}"""))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Wraps the items in a status-1 envelope; an empty string gives an empty data array.
     */
    private fun tabs(items: String) = """{"resultCode": {"status": 1, "msg": "ok"}, "data": [$items]}"""

    /**
     * Reads the title of each child of `MainTabView`, with every child taken as a `TextView`.
     */
    private fun tabTitles(activity: MainActivity): List<String> {
        val tabView = activity.findViewById<MainTabView>(R.id.tab_view)
        return (0 until tabView.childCount).map { (tabView.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun showsTheServersTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.waitUntil { tabTitles(activity).isNotEmpty() }
        assertEquals(listOf("Battery", "Health", "Mine"), tabTitles(activity))
        // When tabs load, the error view stays gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view).visibility)
        // The pager holds one page per server tab.
        assertEquals(3, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
    }

    @Test
    fun emptyTabListShowsTheErrorAndRetryLoadsAgain() {
        // An empty data array is treated as a failed load.
        server.put(TABS, tabs(""))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val error = activity.findViewById<View>(R.id.error_view)
        AppHost.waitUntil { error.visibility == View.VISIBLE }

        // The stub changes before the retry click, so the second fetch returns one tab.
        server.put(TABS, tabs("""{"id": 29, "title": "Mine", "name": "mine"}"""))
        error.findViewById<View>(R.id.no_network_retry_view).performClick()
        AppHost.waitUntil { error.visibility == View.GONE }
        assertEquals(listOf("Mine"), tabTitles(activity))
    }

    @Test
    fun routeWithTabIdSelectsThatTab() {
        val app = RuntimeEnvironment.getApplication()
        // ARouter navigation with `tabId` 28 starts the main page, and that started intent is
        // captured so the activity can be built from it.
        ARouter.getInstance().build("/main/MainPage").withInt("tabId", 28).navigation(app)
        val intent: Intent = AppHost.nextStartedActivity()!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        AppHost.waitUntil { pager.adapter != null }
        // 28 is the second id in the list 27, 28, 29, so the pager must sit at index 1.
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun newUserIsSentToPowerSavingOnceAlsoAfterARetry() {
        // `isNewUser` answers true, so the first load should send the user to power saving.
        server.put("/tool-step-service/api/isNewUser", """{"resultCode": {"status": 1}, "data": true}""")
        // An empty tab list makes the first load fail, so the retry path is exercised.
        server.put(TABS, tabs(""))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = mutableListOf<String?>()
        // Drains every started intent into `started`; `generateSequence` stops at the first null.
        val record = { generateSequence { AppHost.nextStartedActivity() }.forEach { started += it.component?.className } }
        // Recording happens inside the wait, so intents started while polling are all kept.
        AppHost.waitUntil { record(); EleSaveActivity::class.java.name in started }

        server.put(TABS, tabs("""{"id": 29, "title": "Mine", "name": "mine"}"""))
        activity.findViewById<View>(R.id.no_network_retry_view).performClick()
        AppHost.waitUntil { tabTitles(activity).isNotEmpty() }
        // A fixed pause of about one second (the failing wait is swallowed) gives a second
        // redirect time to happen before counting.
        runCatching { AppHost.waitUntil(1000) { false } }
        record()
        // The redirect happened exactly once, despite the tabs being loaded twice.
        assertEquals(1, started.count { it == EleSaveActivity::class.java.name })
    }

    private companion object {
        const val TABS = "/tool-step-service/api/tabList"
    }
}
