/*
 * Robolectric tests of the app manager screen, its two list adapters and AppManager's package
 * broadcast handling. installApp fakes an app with a code size and, if it was used, a monthly
 * usage record; setUp installs three apps whose sizes, install dates and last uses differ, so each
 * sort gives its own order. Tests open the screen, wait through AppHost until the three apps show
 * with sizes, then click, answer dialogs or send broadcasts. Only labels in mine are compared.
 */
package com.lorvaria.cleaner.appmanager

import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.appmanager.view.UninstallAdapter
import com.lorvaria.cleaner.appmanager.view.UninstallFreqAdapter
import com.quavafen.batterymaster.AppHost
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppInfo
import unnamed.AppInfoDao
import unnamed.PackageSizeManager
import java.io.File

const val DAY = 24L * 3600 * 1000

/** Installs an app with its install date, the bytes it takes and when it was last used (0: never). */
fun installApp(pkg: String, label: String, installed: Long, bytes: Long = 0, lastUsed: Long = 0, version: String = "1.0") {
    val ctx = RuntimeEnvironment.getApplication()
    val info = PackageInfo().apply {
        packageName = pkg; versionName = version; firstInstallTime = installed; lastUpdateTime = installed
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    }
    shadowOf(ctx.packageManager).installPackage(info)
    val stats = StorageStats().apply { codeBytes = bytes }
    shadowOf(ctx.getSystemService(StorageStatsManager::class.java))
        .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats)
    // A last use of 0 means never used: no usage record is added.
    if (lastUsed > 0) {
        val usage = UsageStats().apply { mPackageName = pkg; mLastTimeUsed = lastUsed; mBeginTimeStamp = lastUsed - DAY; mEndTimeStamp = lastUsed }
        shadowOf(ctx.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, usage)
    }
}

fun packageBroadcast(action: String, pkg: String) =
    RuntimeEnvironment.getApplication().sendBroadcast(Intent(action, Uri.parse("package:$pkg")))

@RunWith(RobolectricTestRunner::class)
class AppManageActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()
    private val mine = setOf("Big", "Mid", "New", "Added")

    @Before
    fun setUp() {
        // Big: 30 days old, 50 MB, last used 60 days ago. New: 1 day old, 10 MB, used half a day
        // ago. Mid: 10 days old, 20 MB, never used.
        installApp("com.a.big", "Big", now - 30 * DAY, 50_000_000, now - 60 * DAY)
        installApp("com.b.new", "New", now - DAY, 10_000_000, now - DAY / 2)
        installApp("com.c.mid", "Mid", now - 10 * DAY, 20_000_000)
    }

    @After
    fun tearDown() = AppManager.destroyInstance()

    // MODE_ALLOWED grants this app the usage-stats app op; MODE_IGNORED withholds it.
    private fun usageAccess(mode: Int) = app.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    // Null gives an empty list; the order is kept, so one result checks both which test apps
    // appear and in what order.
    private fun names(apps: List<AppInfo>?) = apps.orEmpty().map { it.appName }.filter { it in mine }

    private fun open(): AppManageActivity {
        val activity = Robolectric.buildActivity(AppManageActivity::class.java, Intent(app, AppManageActivity::class.java)).setup().get()
        // The wait ends only when all three test apps are listed and each has a nonzero size, so
        // the sort checks never see a half-loaded list.
        AppHost.waitUntil { adapter(activity).appList.orEmpty().filter { it.appName in mine }.let { it.size == 3 && it.all { a -> a.size > 0 } } }
        return activity
    }

    /** The list as the screen lays it out, under the title bar. */
    private fun list(activity: AppManageActivity) = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }.findViewById<RecyclerView>(R.id.uninstall_recycler)

    private fun adapter(activity: AppManageActivity) = list(activity).adapter as UninstallAdapter

    private fun row(activity: AppManageActivity, name: String): View {
        val rv = list(activity)
        // Each row's tag holds its AppInfo; first throws if no laid-out row has that name.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { (it.tag as? AppInfo)?.appName == name }
    }

    @Test
    fun listsTheAppsBySizeDateAndUsage() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        val activity = open()
        // Default order: by size, largest first. Date order: newest install first.
        assertEquals(listOf("Big", "Mid", "New"), names(adapter(activity).appList))

        activity.findViewById<View>(R.id.uninstall_sort_date).performClick()
        assertEquals(listOf("New", "Mid", "Big"), names(adapter(activity).appList))

        activity.findViewById<View>(R.id.uninstall_sort_usage).performClick()
        // The usage sort swaps in UninstallFreqAdapter, so the cast in adapter() would now fail.
        val freq = list(activity).adapter as UninstallFreqAdapter
        // Used half a day ago: common; used two months ago or never: rarely used.
        assertEquals(listOf("New"), names(freq.commonDatas))
        // Rarely used rows start at position 1, after their header; the item count less the three
        // non-app rows and the common apps gives how many there are. For example, with only the
        // three test apps there are 6 rows and 1 common app, so positions 1 and 2.
        val rarely = (1..freq.itemCount - 3 - freq.commonDatas.size).map { freq.getItemData(it) }
        assertEquals(setOf("Big", "Mid"), names(rarely).toSet())
    }

    @Test
    fun usageSortWithoutAccessAsksForItAndFallsBackToSize() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        val activity = open()
        // Without access, the usage sort opens a permission dialog.
        activity.findViewById<View>(R.id.uninstall_sort_usage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.usage_permission_grant).performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, AppHost.nextStartedActivity()!!.action)

        dialog.dismiss()
        // Once the dialog is dismissed, the list goes back to UninstallAdapter and the size order.
        AppHost.waitUntil { list(activity).adapter is UninstallAdapter }
        assertEquals(listOf("Big", "Mid", "New"), names(adapter(activity).appList))
    }

    @Test
    fun uninstallsOneFromItsDetailDialog() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        val activity = open()
        // A row click opens its detail AlertDialog; its positive button leads to the confirmation,
        // whose title carries the count, here 1.
        row(activity, "Mid").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.app_manage_uninstall_confirm_title, 1),
            confirm.findViewById<TextView>(R.id.uninstall_confirm_title).text.toString())
        confirm.findViewById<View>(R.id.uninstall_confirm_ok).performClick()

        val proxy = awaitStarted()
        // Robolectric does not run started activities, so the uninstall proxy is built from the
        // started intent by hand.
        Robolectric.buildActivity(UninstallListenerProxyActivity::class.java, proxy).setup()
        assertEquals(listOf("package:com.c.mid"), systemDialogs())
    }

    @Test
    fun uninstallsSeveralThroughTheSystemDialogAndCleansTheirLeftovers() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // Reads PackageSizeManager's private root so a leftover cache folder for Big can be
        // planted under it.
        val storage = PackageSizeManager::class.java.getDeclaredField("root").apply { isAccessible = true }.get(PackageSizeManager.getInstance(app)) as File
        val leftovers = File(storage, "data/com.a.big/cache").apply { mkdirs() }
        val activity = open()
        row(activity, "Big").findViewById<View>(R.id.item_select_container).performClick()
        row(activity, "Mid").findViewById<View>(R.id.item_select_container).performClick()
        activity.findViewById<View>(R.id.uninstall_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.uninstall_confirm_ok).performClick()

        val proxy = Robolectric.buildActivity(UninstallListenerProxyActivity::class.java, awaitStarted()).setup()
        assertEquals(setOf("package:com.a.big", "package:com.c.mid"), systemDialogs().toSet())
        // The person accepts Big's dialog and declines Mid's, then comes back.
        shadowOf(app.packageManager).removePackage("com.a.big")
        // Pausing and resuming the proxy is the return from the system dialogs: it finishes, and
        // only Big leaves the list.
        proxy.pause().resume()
        assertTrue(proxy.get().isFinishing)
        AppHost.waitUntil { names(adapter(activity).appList) == listOf("Mid", "New") }

        val result = ShadowDialog.getLatestDialog()
        // The message is formatted with 1, the one app actually removed of the two asked.
        assertEquals(app.getString(R.string.app_manage_batch_uninstall_message, 1),
            result.findViewById<TextView>(R.id.batch_uninstall_message).text.toString())
        result.findViewById<View>(R.id.batch_uninstall_ok).performClick()
        // Confirming the result cleans the removed app's leftovers; after the toast, both the
        // cache folder and the package folder are gone.
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_manage_success_clean_residual_tips) }
        assertFalse(leftovers.exists() || File(storage, "data/com.a.big").exists())
    }

    @Test
    fun listFollowsPackageBroadcasts() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        val activity = open()
        installApp("com.d.added", "Added", now, 30_000_000)
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.d.added")
        AppHost.waitUntil { names(adapter(activity).appList).sorted() == listOf("Added", "Big", "Mid", "New") }

        shadowOf(app.packageManager).removePackage("com.c.mid")
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.c.mid")
        AppHost.waitUntil { names(adapter(activity).appList).sorted() == listOf("Added", "Big", "New") }
    }

    @Test
    fun anUpdateKeepsTheIgnoredAppAndANewManagerListensOnce() {
        val manager = AppManager.getInstance(app)
        val seen = mutableListOf<Int>()
        // Collects the what of each message the manager sends to this handler.
        manager.registerHandler(Handler(Looper.getMainLooper()) { seen.add(it.what) })
        manager.ignorePackage("com.c.mid")
        AppHost.waitUntil { 20303 in seen }
        // An update: removed and added as part of a replace, then replaced.
        for (action in listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED)) {
            // EXTRA_REPLACING marks both broadcasts as part of an update.
            app.sendBroadcast(Intent(action, Uri.parse("package:com.c.mid")).putExtra(Intent.EXTRA_REPLACING, true))
        }
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.c.mid")
        AppHost.waitUntil { 20202 in seen }
        // The !! fails the test if Mid's stored row is gone; the row must still be ignored.
        assertTrue(AppInfoDao(app).queryByPackage("com.c.mid")!!.isIgnored)

        AppManager.destroyInstance()
        AppManager.getInstance(app)
        // After destroy and a new getInstance, exactly one receiver listens for
        // ACTION_PACKAGE_REPLACED.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_PACKAGE_REPLACED) })
    }

    @Test
    fun listsNotifyTheRowTheyRemoveAndReturnEveryTickedApp() {
        // A last use of 0 means never used, which puts the app among the rarely used.
        fun info(name: String, lastUsed: Long) = AppInfo().apply { appName = name; setUsageTime(lastUsed) }
        val removed = mutableListOf<Int>()
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(start: Int, count: Int) { removed.add(start) }
        }
        // Nothing rarely used: no header card, the first app is row 0.
        val all = UninstallAdapter(app).apply { setAppList(arrayListOf(info("A", now), info("B", now))) }
        all.registerAdapterDataObserver(observer)
        all.removeApp(0)

        // Rows: rarely header, Never, common header, A, B, footer.
        val freq = UninstallFreqAdapter(app).apply { setData(arrayListOf(info("A", now), info("B", now), info("Never", 0))) }
        freq.registerAdapterDataObserver(observer)
        // Position 1 is Never, the only rarely used app, and so the only checked item.
        freq.getItemData(1).isSelected = true
        assertEquals(listOf("Never"), freq.checkedItems.map { it.appName })
        // removeItem(0) takes A, which sits at row 3 under the rarely used header, Never and the
        // common header, so the observer receives 3.
        freq.removeItem(0)
        assertEquals(listOf(0, 3), removed)
    }

    @Test
    fun appWithoutALabelIsStoredAndUpdated() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // A package added with no defaults and so no label; the screen must still load, handle its
        // replace and then take a later install.
        shadowOf(app.packageManager).addPackageNoDefaults(PackageInfo().apply { packageName = "com.e.nolabel" })
        val activity = open()
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.e.nolabel")
        installApp("com.d.added", "Added", now, 30_000_000)
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.d.added")
        AppHost.waitUntil { "Added" in names(adapter(activity).appList) }
    }

    private fun awaitStarted(): Intent {
        var next: Intent? = null
        // Polls until a started activity turns up and keeps its intent in next.
        AppHost.waitUntil { AppHost.nextStartedActivity().also { next = it } != null }
        assertEquals(UninstallListenerProxyActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    /** The packages whose system uninstall dialog the app opened. */
    private fun systemDialogs() = generateSequence { AppHost.nextStartedActivity() }
        .filter { it.action == Intent.ACTION_DELETE }.map { it.dataString }.toList()
}
