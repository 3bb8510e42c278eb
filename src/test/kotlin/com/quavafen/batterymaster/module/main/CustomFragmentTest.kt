/*
 * Tests the news tab of `MainActivity`. `newsTab()` follows the app's real path: it starts
 * `LaunchActivity` from a launcher intent and waits for it to finish. It then builds
 * `MainActivity` from the intent that launch started. The tab list is stubbed to a single tab with
 * id 2, so the news page is the only page. The tests check the six channel titles and each
 * channel's feed. They also check that a tapped item opens a landing page whose browse time is
 * reported. Finally, they check that a failing channel config leaves only that channel empty, and
 * that detaching and reattaching the page keeps six tabs.
 */
package com.quavafen.batterymaster.module.main

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mobads.AppActivity
import com.google.android.material.tabs.TabLayout
import com.obraren.content.ContentSdk
import com.obraren.content.info.BaiduModule
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.launch.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The news tab (id 2): six channels, each a feed from the content SDK that the launch screen starts. */
@RunWith(RobolectricTestRunner::class)
class CustomFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The server starts before routes and stubs are set, because the later `put` calls need a
        // running server.
        server = StubServer.start()
        AppHost.registerRoutes()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The content module registers its landing-page tracker once per process: each test runs in a new application.
        BaiduModule::class.java.getDeclaredField("callbackPending").apply { isAccessible = true }.set(ContentSdk.api(), true)
        // Only one tab, id 2, comes back, so `MainActivity` holds just the news page.
        server.put("/tool-step-service/api/tabList",
            """{"resultCode": {"status": 1, "msg": "ok"}, "data": [{"id": 2, "title": "News", "name": "news"}]}""")
    }

    @After
    fun tearDown() = server.stop()

    private fun newsTab(): MainActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // `LaunchActivity` finishes after starting the main screen, and that started intent is
        // reused so `MainActivity` sees what the app would pass.
        AppHost.waitUntil { launch.isFinishing }
        return Robolectric.buildActivity(MainActivity::class.java, AppHost.nextStartedActivity()).setup().get()
    }

    /**
     * Every visible text under the whole window, tabs and feed items alike.
     */
    private fun MainActivity.texts() = AppHost.visibleTexts(window.decorView)

    /**
     * A depth-first search returns the first `TextView` whose text equals the given string
     * exactly, and null when none matches.
     */
    private fun View.textView(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
        else -> null
    }

    @Test
    fun showsSixChannelsEachWithItsFeed() {
        val activity = newsTab()
        // The first channel's feed loads without any tab being selected.
        AppHost.waitUntil { "频道 1022 · 资讯 1" in activity.texts() }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Each tab's custom view is a `TextView`, and the titles must appear in this order.
        assertEquals(listOf("推荐", "热搜", "生活", "健康", "科技", "视频"),
            (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // Index 5 is the last of the six channels.
        tabs.getTabAt(5)!!.select()
        AppHost.waitUntil { "频道 1057 · 资讯 1" in activity.texts() }

        // A tapped item opens its landing page; how long it was open is reported.
        activity.window.decorView.textView("频道 1057 · 资讯 2")!!.performClick()
        val landing = Robolectric.buildActivity(AppActivity::class.java, AppHost.nextStartedActivity()).setup()
        // The landing page shows only the tapped item's text.
        assertEquals(listOf("频道 1057 · 资讯 2"), AppHost.visibleTexts(landing.get().window.decorView))
        // Closing the landing page through pause, stop and destroy is what lets the browse time be
        // reported.
        landing.pause().stop().destroy()
        // The stat request must carry `browse_duration` in its body.
        AppHost.waitUntil { server.requests.any { it.path == "/content-service/api/content/stat" && "browse_duration" in it.body } }
    }

    @Test
    fun channelWhoseConfigFailsStaysEmptyAndTheOthersLoad() {
        // A status-0 envelope makes one channel's config request fail.
        server.put("/content-service/api/content/config/5", """{"resultCode": {"status": 0, "msg": "no channel"}}""")
        val activity = newsTab()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Waits for all six tabs and at least twelve requests under the config path, so every
        // channel's loading has gone out before any selection.
        AppHost.waitUntil { tabs.tabCount == 6 && server.requests.count { it.path.startsWith("/content-service/api/content/config/") } >= 12 }
        // Tab 1 is the channel expected to stay empty.
        tabs.getTabAt(1)!!.select()
        // The condition is never true, so `waitUntil` runs out after 1000 ms and throws.
        // `runCatching` swallows the throw, turning this into a fixed pause during which a late
        // feed could appear.
        runCatching { AppHost.waitUntil(1000) { false } }
        // No feed item (texts starting with the channel prefix) may be visible for the failed
        // channel.
        assertFalse(activity.texts().any { it.startsWith("频道") })
        tabs.getTabAt(2)!!.select()
        // The next channel still loads, so one failure doesn't stop the others.
        AppHost.waitUntil { "频道 1035 · 资讯 1" in activity.texts() }
    }

    @Test
    fun aRecreatedViewKeepsSixChannels() {
        val activity = newsTab()
        val manager = activity.supportFragmentManager
        val page = manager.fragments.single { it is CustomFragment }
        // Detach and then attach tear down and rebuild the fragment's view. `commitNow` applies
        // each step before the next line runs.
        manager.beginTransaction().detach(page).commitNow()
        manager.beginTransaction().attach(page).commitNow()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // After the rebuild there must be exactly six tabs.
        assertEquals(6, tabs.tabCount)
        tabs.getTabAt(5)!!.select()
        // The last channel's feed still loads in the rebuilt view.
        AppHost.waitUntil { "频道 1057 · 资讯 1" in activity.texts() }
    }
}
