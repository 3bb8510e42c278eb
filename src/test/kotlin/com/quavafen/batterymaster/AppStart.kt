package com.quavafen.batterymaster

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.quavafen.batterymaster.module.launch.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File

/**
 * The start command (see README): runs the app on this host the way Android would. With no
 * -Dstart it sends the launcher intent to LaunchActivity, else it starts the named activity; it
 * follows each activity the app starts, then prints the screen that shows with its texts and
 * writes target/screens/<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            AppHost.registerRoutes()
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val name = System.getProperty("start").orEmpty().ifEmpty { LaunchActivity::class.java.name }
            var intent: Intent? = Intent(app, Class.forName(name))
            if (name == LaunchActivity::class.java.name) {
                intent!!.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            }
            var screen: ActivityController<out Activity>? = null
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                screen = Robolectric.buildActivity(cls, intent).setup()
                println("started ${cls.name}")
                intent = next(screen.get())
            }
            val activity = screen!!.get()
            println("screen: ${activity.javaClass.name}")
            AppHost.visibleTexts(activity.window.decorView).forEach { println("  text: $it") }
            val png = File("target/screens/${activity.javaClass.simpleName}.png")
            AppHost.screenshot(activity, png)
            println("picture: ${png.path}")
        } finally {
            server.stop()
        }
    }

    /** Waits up to 8 s for the activity to start another one (a request or the splash may come first). */
    private fun next(activity: Activity): Intent? {
        var started: Intent? = null
        runCatching {
            AppHost.waitUntil(8000) {
                started = AppHost.nextStartedActivity()
                started != null || activity.isFinishing
            }
        }
        return started?.takeIf { it.component != null }
    }
}
