package com.quavafen.batterymaster.module.realpage

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Debug
import android.view.ViewGroup
import android.widget.Button
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.lorvaria.cleaner.boost.BoostManager2
import com.quavafen.batterymaster.AppHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import unnamed.CleanManager

/** The device state the tool flows read, given to Android the way a phone would hold it. */
object FlowHost {

    /** Each test runs in a new process on a phone; the JVM keeps the tools' singletons and cached prefs, so drop them. */
    fun newProcess() {
        for (cls in listOf(BoostManager2::class.java, CleanManager::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AppHost.registerRoutes()
        // Frames come only as the clock moves: the pages' endless ripples would keep idle() busy.
        ShadowChoreographer.setPaused(true)
    }

    /** Installs the apps (package to label) and runs one process of each, pid 100, 200, ... */
    fun runApps(vararg apps: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        apps.forEach { (pkg, label) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
            apps.mapIndexed { i, (pkg, _) -> RunningAppProcessInfo(pkg, (i + 1) * 100, arrayOf(pkg)) })
    }

    /** The battery's last ACTION_BATTERY_CHANGED, temperature in tenths of a degree. */
    fun battery(temperature: Int) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature))
    }

    /** Waits for the app to start [cls], then starts it with the app's intent. */
    fun <T : Activity> follow(cls: Class<T>): T {
        var intent: Intent? = null
        AppHost.waitUntil { intent = AppHost.nextStartedActivity(); intent != null }
        check(intent!!.component!!.className == cls.name) { "started ${intent!!.component}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Robolectric leaves a started page's window GONE, so Lottie holds its play until the page
     * shows: once the animation has loaded, show its drawable as the window manager would.
     */
    fun showLottie(view: LottieAnimationView) {
        AppHost.waitUntil { view.composition != null }
        view.drawable.setVisible(true, false)
    }

    /** Waits for the rewarded-video stand-in to show, then closes it as a person would. */
    fun closeRewardAd() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true || shadowOf(app).peekNextStartedActivity() != null }
        check(ShadowDialog.getLatestDialog()?.isShowing == true) { "no ad shown; started ${shadowOf(app).peekNextStartedActivity()}" }
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (page.getChildAt(1) as Button).performClick()
    }
}

/** The memory of each running process: pid 100 holds 1000 KB, pid 200 2000 KB. */
@Implements(ActivityManager::class)
class ProcessMemoryShadow : ShadowActivityManager() {
    @Implementation
    override fun getRunningAppProcesses(): List<RunningAppProcessInfo> = super.getRunningAppProcesses()

    @Implementation
    fun getProcessMemoryInfo(pids: IntArray): Array<Debug.MemoryInfo> =
        Array(pids.size) { i -> Debug.MemoryInfo().apply { dalvikPss = pids[i] * 10 } }
}
