/*
 * Robolectric shadow of ActivityManager for the cleaner tests. run sets the process list and a
 * pid-to-PSS table that getProcessMemoryInfo reads back, and killBackgroundProcesses appends to
 * stopped. The tables live in the companion and outlast a test, so reset clears them along with
 * the cleaner's cached singletons.
 */
package com.lorvaria.cleaner

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Debug
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What Android tells the cleaner about other apps: the installed ones, the running processes with
 * their memory, and which apps were stopped (Robolectric keeps only the last one).
 */
@Implements(ActivityManager::class)
class CleanerDevice : ShadowActivityManager() {

    /**
     * One MemoryInfo per pid, in the order asked; a pid never given to run reports 0 KB of dalvik
     * PSS.
     */
    @Implementation
    protected fun getProcessMemoryInfo(pids: IntArray): Array<Debug.MemoryInfo> =
        Array(pids.size) { i -> Debug.MemoryInfo().apply { dalvikPss = pssKb[pids[i]] ?: 0 } }

    @Implementation
    override fun killBackgroundProcesses(packageName: String) {
        // Kept in call order, duplicates included, until reset.
        stopped.add(packageName)
    }

    companion object {
        private val pssKb = HashMap<Int, Int>()
        val stopped = CopyOnWriteArrayList<String>()

        /** Each test has a new Application: the cleaner's singletons must not keep the last one. */
        fun reset() {
            pssKb.clear()
            stopped.clear()
            for (singleton in listOf("com.lorvaria.cleaner.boost.BoostManager2", "com.lorvaria.cleaner.boost.BoostController",
                    "com.lorvaria.cleaner.boost.BoostManager", "com.lorvaria.cleaner.appmanager.AppManager", "unnamed.CleanManager")) {
                // Each class is found by name and its static field instance set to null; a class
                // or field that does not exist makes Class.forName or getDeclaredField throw.
                Class.forName(singleton).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            }
        }

        fun install(pkg: String, label: String, launchable: Boolean = true) {
            val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            val info = PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            }
            pm.installPackage(info)
            // Only launchable apps get a MAIN/LAUNCHER resolve entry; launchable = false installs
            // a package that launcher queries do not find.
            if (launchable) {
                val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
                pm.addResolveInfoForIntent(main, ResolveInfo().apply {
                    activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info.applicationInfo }
                })
            }
        }

        /** The rows of a list, laid out on a tall screen. */
        fun rows(list: ViewGroup): List<View> {
            // An exact 1080 by 4000 px measure and layout makes the list create its rows without a
            // real window.
            list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /** Running processes: process name (package[:name]), pid, memory in MB. */
        fun run(vararg processes: Triple<String, Int, Int>) {
            val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
            shadowOf(am).setProcesses(processes.map { (name, pid, mb) ->
                pssKb[pid] = mb * 1024
                // The package is the name before any colon, so "com.x:svc" belongs to com.x.
                ActivityManager.RunningAppProcessInfo(name, pid, arrayOf(name.substringBefore(':')))
            })
        }
    }
}
