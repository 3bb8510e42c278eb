/*
 * Tests the content SDK against a StubServer that starts before and stops after each test.
 * loadInfo either hands over a channel's item titles or, when the channel config fails, the
 * message the server sent. The feed page from createInfoFragment must release its first CpuAdView
 * when the fragment is detached and attached again. Each test calls ContentSdk.init before any
 * api() call.
 */
package com.obraren.content

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.baidu.mobads.CpuAdView
import com.obraren.content.info.InfoData
import com.obraren.content.info.InfoListener
import com.obraren.content.info.InfoParams
import com.quavafen.batterymaster.AppHost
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
class ContentSdkTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun feedGivesItsItemsOrWhyItsConfigFailed() {
        // Overrides only channel 5's config, with status 0 and a msg; the test expects that msg to
        // reach onLoadedError. Channel 1 keeps the server's usual answer.
        server.put("/content-service/api/content/config/5", """{"resultCode": {"status": 0, "msg": "no channel"}}""")
        ContentSdk.init(RuntimeEnvironment.getApplication(), ContentParams.newBuilder().build())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableMapOf<String, Any>()
        // Both loads start before any waiting. Results are keyed by channel id, so the order of
        // the callbacks does not matter.
        for (id in listOf("1", "5")) {
            ContentSdk.api().loadInfo(activity, InfoParams.newBuilder(id).pageSize(7).listener(object : InfoListener {
                override fun onLoaded(list: List<InfoData>) {
                    results[id] = list.map { it.title }
                }

                override fun onLoadedError(message: String) {
                    results[id] = message
                }
            }).build())
        }
        AppHost.waitUntil { results.size == 2 }
        // pageSize 7 yields seven titles in item order, numbered 1 to 7.
        assertEquals((1..7).map { "频道 1022 · 第1页 · 资讯 $it" }, results["1"])
        assertEquals("no channel", results["5"])
    }

    /**
     * Depth-first search over the view tree that returns the first CpuAdView found, or null for a
     * null view or a tree without one.
     */
    private fun feed(view: View?): CpuAdView? = when (view) {
        is CpuAdView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { feed(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun feedPageReleasesItsFeedWhenItsViewIsRebuilt() {
        ContentSdk.init(RuntimeEnvironment.getApplication(), ContentParams.newBuilder().build())
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val page = ContentSdk.api().createInfoFragment(InfoParams.newBuilder("1").build())
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        AppHost.waitUntil { feed(page.view) != null }
        val first = feed(page.view)!!
        // Detached and attached again, as on a return from the back stack: the page builds a new view.
        fragments.beginTransaction().detach(page).commitNow()
        fragments.beginTransaction().attach(page).commitNow()
        AppHost.waitUntil { feed(page.view) != null }
        // The first CpuAdView must have no children left once the new view exists.
        assertEquals(0, first.childCount)
    }
}
