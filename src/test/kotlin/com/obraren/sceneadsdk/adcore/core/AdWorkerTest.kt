/*
 * Tests AdWorker through real screens and bare activities against a StubServer. Position config,
 * ARouter routes and SPUtils settings are reset before each test. The tests cover falling through
 * to a second layer, choosing between a bid and a waterfall by price, and keeping a losing bid in
 * AdLoaderCache for position 5's next load. They also cover comparing against a cached price,
 * releasing the loader chain on destroy, and failing an unconfigured position. Outcomes are read
 * as the visible text of the ad container.
 */
package com.obraren.sceneadsdk.adcore.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.bean.CpmInfo
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.EleSaveResultActivity
import com.quavafen.batterymaster.module.realpage.MineActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import unnamed.AdLoaderCache

/** A screen's AdWorker: position config from the server, the loader chain, a stand-in network, the placeholder. */
@RunWith(RobolectricTestRunner::class)
class AdWorkerTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Registers the ARouter route tables and points ARouter at this test's application.
        AppHost.registerRoutes()
        // The cache outlives one test here, as it outlives a screen in the app.
        AdLoaderCache.getInstance().removeCachedLoader("5")
        // Cleared so stored settings from an earlier test do not change which ads load.
        SPUtils.getInstance().clear()  // and so do the settings
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Collects text only from views that are shown; hidden subtrees give an empty string. Children
     * are joined with spaces, so a match on a network's name works at any depth.
     */
    private fun texts(view: View): String = when {
        !view.isShown -> ""
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        view is TextView -> view.text.toString()
        else -> ""
    }

    /**
     * Counts config fetches for one position, which shows whether the worker asked the server once
     * or more.
     */
    private fun configRequests(position: String) =
        server.requests.count { it.path == "/commerce_adp_service/api/position/config/$position" }

    @Test
    fun saveResultBannerFallsThroughToTheSecondLayer() {
        // Position 2: Baidu (no fill) in the first layer, GDT in the second.
        val intent = Intent(RuntimeEnvironment.getApplication(), EleSaveResultActivity::class.java)
            .putExtra("enter_type", "home").putExtra("randomNum", 12)
        val activity = Robolectric.buildActivity(EleSaveResultActivity::class.java, intent).setup().get()
        val container = activity.findViewById<View>(R.id.fl_ad_work)
        AppHost.waitUntil { texts(container).contains("广点通") }
        // Exactly one config fetch, even though the load fell through from the first layer to the
        // second.
        assertEquals(1, configRequests("2"))
        assertFalse(texts(container).contains("百度"))
    }

    @Test
    fun mineBannerShowsTheHigherPricedBid() {
        // Position 15: the GDT bid (10) against the Baidu waterfall (5).
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        val container = activity.findViewById<View>(R.id.fl_container)
        AppHost.waitUntil { texts(container).isNotBlank() }
        assertTrue(texts(container).contains("广点通"))
        assertFalse(texts(container).contains("百度"))
    }

    /**
     * worker is declared before it is assigned so the listener can reach it. On onAdLoaded the ad
     * is filled into a FrameLayout that is the screen's whole content.
     */
    private fun loadInto(screen: Activity): Pair<AdWorker, FrameLayout> {
        val container = FrameLayout(screen).also { screen.setContentView(it) }
        var worker: AdWorker? = null
        worker = AdWorker(screen, SceneAdRequest("5"), AdWorkerParams().apply { bannerContainer = container }, object : SimpleAdListener() {
            override fun onAdLoaded() { worker!!.fillAd(screen) }
        })
        worker.load()
        return worker to container
    }

    @Test
    fun lostBidWaitsInTheCacheForTheNextLoad() {
        // Position 5 caches: Baidu (20) wins against the GDT bid (10), which waits for the next load.
        val (first, shown) = loadInto(Robolectric.buildActivity(Activity::class.java).setup().get())
        AppHost.waitUntil { texts(shown).contains("百度") }
        // The first load on position 5 comes from the network, not from the cache.
        assertFalse(first.isFromCache)

        val (next, container) = loadInto(Robolectric.buildActivity(Activity::class.java).setup().get())
        AppHost.waitUntil { texts(container).contains("广点通") }
        // The second load shows the bid that lost before, taken from the cache.
        assertTrue(next.isFromCache)
    }

    @Test
    fun compareLoadTakesTheBidAgainstACachedAdOfUnknownOrLowerPrice() {
        // Position 15: the GDT bid (10); a cached price of 8 leaves out the Baidu waterfall (5).
        for (cachedEcpm in listOf(null, 8.0)) {
            var loaded = false
            val params = AdWorkerParams().apply { bannerContainer = FrameLayout(RuntimeEnvironment.getApplication()) }
            val worker = AdWorker(RuntimeEnvironment.getApplication(), SceneAdRequest("15"), params, object : SimpleAdListener() {
                override fun onAdLoaded() { loaded = true }
            })
            // Hands the worker a cached ad with a price to compare against before it loads
            // position 15.
            worker.loadWithCpm(CpmInfo("cached_15", "baidu", cachedEcpm, "", 0))
            AppHost.waitUntil { loaded }
            assertEquals("gdt_native_bid_15", worker.adInfo.positionId)
        }
    }

    @Test
    fun destroyWhileLoadingReleasesTheChain() {
        // Position 2 without a container: the Baidu banner fails, and the GDT layer is still to come.
        val worker = AdWorker(RuntimeEnvironment.getApplication(), SceneAdRequest("2"), AdWorkerParams())
        worker.load()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        // Steps the main looper one task at a time until the chain exists or 15 s pass. This stops
        // before the chain runs to its end.
        while (worker.chainLength == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            looper.runOneTask()  // one task at a time: the config arrives, builds the chain and starts it
        }
        // Two loaders in the chain, matching the two layers of position 2.
        assertEquals(2, worker.chainLength)
        worker.destroy()
        // destroy empties the chain at once.
        assertEquals(0, worker.chainLength)
        // Runs whatever was still queued after destroy; the test fails if any of those tasks
        // throws.
        looper.idle()
    }

    @Test
    fun positionWithoutConfigFails() {
        var failed: String? = null
        var loaded = false
        val worker = AdWorker(RuntimeEnvironment.getApplication(), SceneAdRequest("404"), AdWorkerParams(), object : SimpleAdListener() {
            override fun onAdLoaded() { loaded = true }
            override fun onAdFailed(msg: String?) { failed = msg }
        })
        worker.load()
        // Position 404 ends in onAdFailed after a single config fetch, and onAdLoaded is never
        // called.
        AppHost.waitUntil { failed != null }
        assertEquals(1, configRequests("404"))
        assertFalse(loaded)
    }
}
