/*
 * Robolectric tests of the mine page. The first test taps each entry: about opens a page that
 * shows the installed version name. Feedback, the agreement and the privacy policy each start
 * CommonWebViewActivity with a title and an html URL, which must answer 200 with an HTML type. The
 * notification switch turns OngoingNotificationManager off and on again. The second test turns on
 * test mode through SPUtils, checks that the debug entrance shows, and follows it to the demo page
 * and the ad-SDK debug dialog. Every test starts a local server, registers routes and clears
 * SPUtils prefs first.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.view.View
import com.abcde.something.ui.activity.XmossDemoActivity
import com.blankj.utilcode.util.SPUtils
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.notification.OngoingNotificationManager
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
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer
import web.CommonWebViewActivity
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {

    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Prefs are cleared so that key_test_mode set by one test cannot show the debug entrance
        // in another.
        server = StubServer.start()
        AppHost.registerRoutes()
        SPUtils.getInstance().clear()
    }

    @After
    fun tearDown() = server.stop()

    /** As the home page's menu opens it. */
    private fun open() = Robolectric.buildActivity(MineActivity::class.java, Intent(app, MineActivity::class.java)).setup().get()

    /**
     * Polls until an activity start is recorded and returns its intent, so a click that starts
     * nothing never returns a value.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        AppHost.waitUntil { intent = AppHost.nextStartedActivity(); intent != null }
        return intent!!
    }

    @Test
    fun eachEntryOpensItsPageAndTheSwitchTurnsTheNotificationOnAndOff() {
        val mine = open()
        // Without test mode, the debug entrance is hidden.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.rl_real_debug_entrance).visibility)

        mine.findViewById<View>(R.id.rl_real_mine_about_us).performClick()
        // The about page is built from the recorded intent, and its visible texts must include the
        // package's versionName.
        val about = Robolectric.buildActivity(AboutAppActivity::class.java, started()).setup().get()
        assertTrue(AppHost.visibleTexts(about.window.decorView).contains(about.packageManager.getPackageInfo(about.packageName, 0).versionName))

        val appName = mine.getString(R.string.app_name)
        for ((entry, title) in listOf(
            R.id.rl_feed_back to mine.getString(R.string.setting_feedback),
            R.id.rl_user_agreement to "《${appName}用户协议》",
            R.id.rl_real_mine_conceal to "《${appName}隐私政策》"
        )) {
            mine.findViewById<View>(entry).performClick()
            val web = started()
            assertEquals(CommonWebViewActivity::class.java.name, web.component?.className)
            assertEquals(title, web.getStringExtra("title"))
            // The html extra is fetched over HTTP. It must be a URL that serves a page, not just
            // any string.
            val page = URL(web.getStringExtra("html")).openConnection() as HttpURLConnection
            assertEquals(200, page.responseCode)
            assertTrue(page.contentType.startsWith("text/html"))
        }

        mine.findViewById<View>(R.id.rl_real_notification_setting).performClick()
        // The notification settings show inside the same activity, so the switch is looked for in
        // this window.
        AppHost.waitUntil { mine.findViewById<View>(R.id.iv_switch_btn) != null }
        val notification = OngoingNotificationManager.getInstance(app)
        // The switch starts enabled. One tap must turn it off, and a second tap back on.
        assertTrue(notification.isEnabled)
        mine.findViewById<View>(R.id.iv_switch_btn).performClick()
        assertTrue(!notification.isEnabled)
        mine.findViewById<View>(R.id.iv_switch_btn).performClick()
        assertTrue(notification.isEnabled)
    }

    @Test
    fun testModeShowsTheDebugEntrance() {
        // Written through SPUtils, the same store that setUp clears.
        SPUtils.getInstance().put("key_test_mode", true)
        val mine = open()
        val entrance = mine.findViewById<View>(R.id.rl_real_debug_entrance)
        assertEquals(View.VISIBLE, entrance.visibility)
        entrance.performClick()
        // The debug panel opens in this same window, so its buttons appear in this activity.
        AppHost.waitUntil { mine.findViewById<View>(R.id.tv_xmoss_demo) != null }

        mine.findViewById<View>(R.id.tv_xmoss_demo).performClick()
        assertEquals(XmossDemoActivity::class.java.name, started().component?.className)
        mine.findViewById<View>(R.id.tv_scenesdk_debug).performClick()
        assertEquals("广告SDK调试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
