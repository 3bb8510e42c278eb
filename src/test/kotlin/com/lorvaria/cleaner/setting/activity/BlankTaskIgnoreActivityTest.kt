/*
 * Runs the app-ignore list end to end under Robolectric. Before each test two apps are installed,
 * with install times 30 and 10 days back. After each test the AppManager instance is destroyed so
 * no state carries over. The first test adds an app through AppListActivity, finds it on the
 * ignore list after the screen restarts, removes it and sees the picker offer it again. The second
 * ignores an app from BoostActivity's running-process list, checks that the next scan leaves it
 * out, and checks that it stays ignored after a REPLACED broadcast. Results that arrive later are
 * awaited with AppHost.waitUntil, which advances the main looper.
 */
package com.lorvaria.cleaner.setting.activity

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.appmanager.AppManager
import com.lorvaria.cleaner.appmanager.DAY
import com.lorvaria.cleaner.appmanager.installApp
import com.lorvaria.cleaner.appmanager.packageBroadcast
import com.lorvaria.cleaner.boost.BoostActivity
import com.quavafen.batterymaster.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppInfo
import unnamed.BoostAppInfo

@RunWith(RobolectricTestRunner::class)
class BlankTaskIgnoreActivityTest {

    /**
     * The Robolectric application; the tests use it to build intents, read string resources and
     * get the ActivityManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Both install times come from one clock reading, so Big is exactly 20 days older than Mid
        // however long setup takes.
        val now = System.currentTimeMillis()
        installApp("com.a.big", "Big", now - 30 * DAY)
        installApp("com.c.mid", "Mid", now - 10 * DAY)
    }

    @After
    fun tearDown() = AppManager.destroyInstance()

    /**
     * ListView creates row views only during layout, so the list is measured and laid out at
     * 1080×1920 before its children are read. Only rows that fit that height exist, which is
     * enough for the two-item lists here.
     */
    private fun rows(list: ListView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads names from the adapter rather than from row views, so every item counts even before
     * layout. Each item is cast to AppInfo, and any other item type throws.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as AppInfo).appName }

    /** The ignore list the way BoostActivity opens it. */
    private fun openIgnoreList(): ActivityController<BlankTaskIgnoreActivity> =
        Robolectric.buildActivity(BlankTaskIgnoreActivity::class.java, Intent().setClass(app, BlankTaskIgnoreActivity::class.java)).setup()

    /**
     * Looks the list up on every call, so callers always see the current view of the controller's
     * activity.
     */
    private fun ignored(screen: ActivityController<BlankTaskIgnoreActivity>) = screen.get().findViewById<ListView>(R.id.task_ignore_list)

    @Test
    fun appAddedFromTheAppListShowsInTheIgnoreListAndRemovingItBringsItBack() {
        val screen = openIgnoreList()
        // Loading is over once common_loading is GONE. With nothing ignored yet, none_task_list
        // must then be visible.
        AppHost.waitUntil { screen.get().findViewById<View>(R.id.common_loading).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.get().findViewById<View>(R.id.none_task_list).visibility)

        screen.get().findViewById<View>(R.id.task_ignore_list_add).performClick()
        // Robolectric only records the intent that the add button starts, so the test builds the
        // picker from that recorded intent.
        val picker = Robolectric.buildActivity(AppListActivity::class.java, AppHost.nextStartedActivity()).setup().get()
        val apps = picker.findViewById<ListView>(R.id.app_list)
        AppHost.waitUntil { names(apps) == listOf("Big", "Mid") }
        // Clicking the second row selects Mid. With one app selected, the add button reads 好的(1).
        rows(apps)[1].findViewById<View>(R.id.applist_item_layout).performClick()
        val add = picker.findViewById<TextView>(R.id.add_to_task_ignore_list)
        assertEquals("好的(1)", add.text.toString())
        add.performClick()
        // The toast joins the app name with a string resource, and Mid is no longer offered in the
        // picker.
        assertEquals("Mid" + app.getString(R.string.one_app_add_to_white_task_ignore_list), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Big"), names(apps))

        // Runs the ignore screen through pause, stop, restart, start and resume, as on a return
        // from the picker. The test expects Mid to show only after this cycle.
        screen.pause().stop().restart().start().resume()
        AppHost.waitUntil { names(ignored(screen)) == listOf("Mid") }
        // Removing the only entry empties the list, and the empty-state view shows again.
        rows(ignored(screen))[0].findViewById<View>(R.id.ignore_item_remove).performClick()
        AppHost.waitUntil { names(ignored(screen)).isEmpty() }
        assertEquals(View.VISIBLE, screen.get().findViewById<View>(R.id.none_task_list).visibility)

        // A fresh picker offers Mid again next to Big.
        val again = Robolectric.buildActivity(AppListActivity::class.java, Intent(app, AppListActivity::class.java)).setup().get()
        AppHost.waitUntil { names(again.findViewById(R.id.app_list)) == listOf("Big", "Mid") }
    }

    @Test
    fun appIgnoredFromTheBoostListIsLeftOutOfTheNextScanAndStaysIgnoredWhenUpdated() {
        // The shadow ActivityManager reports two running processes, with pids 100 and 101, one for
        // each installed package.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf("com.a.big", "com.c.mid").mapIndexed { i, pkg ->
            ActivityManager.RunningAppProcessInfo(pkg, 100 + i, arrayOf(pkg))
        })
        // RecyclerView binds rows only during layout, and a 4000 px height leaves room for both
        // rows. Children whose tag is not a BoostAppInfo are skipped.
        fun boostList(activity: BoostActivity): List<String> {
            val list = activity.findViewById<RecyclerView>(R.id.boost_list)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).mapNotNull { (list.getChildAt(it).tag as? BoostAppInfo)?.appName }
        }
        val boost = Robolectric.buildActivity(BoostActivity::class.java, Intent(app, BoostActivity::class.java)).setup().get()
        // Sorted, because the order of boost rows is not what this test checks.
        AppHost.waitUntil { boostList(boost).sorted() == listOf("Big", "Mid") }
        val list = boost.findViewById<RecyclerView>(R.id.boost_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? BoostAppInfo)?.appName == "Big" }.performClick()
        // Clicking Big's row opens a dialog, and its ignore button puts Big on the ignore list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boost_item_dialog_ignore).performClick()

        val ignoreList = openIgnoreList()
        AppHost.waitUntil { names(ignored(ignoreList)) == listOf("Big") }
        val next = Robolectric.buildActivity(BoostActivity::class.java, Intent(app, BoostActivity::class.java)).setup().get()
        // A new scan with the same two processes lists only Mid.
        AppHost.waitUntil { boostList(next) == listOf("Mid") }

        // An update sends REPLACED: the app keeps its place on the ignore list.
        installApp("com.a.big", "Big", System.currentTimeMillis(), version = "2.0")
        // Big is reinstalled as version 2.0 before the broadcast, and idling the main looper
        // delivers the broadcast.
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.a.big")
        shadowOf(Looper.getMainLooper()).idle()
        val reopened = openIgnoreList()
        // Big must still be listed, and its entry must carry the new versionName 2.0.
        AppHost.waitUntil { names(ignored(reopened)) == listOf("Big") && (ignored(reopened).adapter.getItem(0) as AppInfo).versionName == "2.0" }
    }
}
