/*
 * Checks the add-games picker. CleanerDevice installs fake apps and GamesBoostManager holds the
 * saved games. Each test opens AddGameListActivity, ticks rows by name and presses the add button.
 * It then compares the toast, the remaining list and the stored games.
 */
package com.lorvaria.cleaner.gamesboost

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.lorvaria.cleaner.CleanerDevice
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo
import com.quavafen.batterymaster.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.AppInfo

@RunWith(RobolectricTestRunner::class)
class AddGameListActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = CleanerDevice.reset()

    private fun open(): AddGameListActivity {
        val activity = Robolectric.buildActivity(AddGameListActivity::class.java).setup().get()
        // Opening waits for at least one row, so each test needs an app that can be listed.
        AppHost.waitUntil { list(activity).adapter.count > 0 }
        return activity
    }

    private fun list(activity: AddGameListActivity) = activity.findViewById<ListView>(R.id.app_list)

    private fun names(activity: AddGameListActivity) =
        list(activity).adapter.let { adapter -> (0 until adapter.count).map { (adapter.getItem(it) as AppInfo).appName } }

    private fun tick(activity: AddGameListActivity, vararg names: String) {
        // The click goes to the row's item layout, not to the name text it is matched by.
        CleanerDevice.rows(list(activity))
            .filter { it.findViewById<TextView>(R.id.applist_name).text in names }
            .forEach { it.findViewById<View>(R.id.applist_item_layout).performClick() }
    }

    private fun stored() = GamesBoostManager.getInstance().loadGames(app).map { it.appName }

    @Test
    fun listsTheLaunchableAppsNotYetAddedAToZAndOkAddsTheTickedOnes() {
        CleanerDevice.install("com.z.run", "Zeta Run")
        CleanerDevice.install("com.a.quest", "Alpha Quest")
        CleanerDevice.install("com.m.race", "Moto Race")
        CleanerDevice.install("com.o.old", "Old Game")
        CleanerDevice.install("com.s.sync", "Sync Service", launchable = false)
        GamesBoostManager.getInstance().addGame(app, GameBoostAppInfo().apply { packageName = "com.o.old"; appName = "Old Game" })
        val activity = open()
        val names = names(activity)
        // The expected order is case-insensitive A to Z: Alpha, Moto, Zeta.
        assertEquals(names.sortedBy { it.lowercase() }, names)
        assertTrue(names.containsAll(listOf("Alpha Quest", "Moto Race", "Zeta Run")))
        // Old Game is left out as already saved, and Sync Service as not launchable.
        assertFalse("Old Game" in names || "Sync Service" in names)

        tick(activity, "Alpha Quest", "Zeta Run")
        activity.findViewById<TextView>(R.id.add_to_task_ignore_list).performClick()
        // The toast is the number of added games followed by the string, here "2".
        assertEquals("2" + app.getString(R.string.games_boost_add_games), ShadowToast.getTextOfLatestToast())
        assertEquals(names - "Alpha Quest" - "Zeta Run", names(activity))
        // The saved list may update after the click, so the test waits for three: the earlier Old
        // Game plus the two ticked.
        AppHost.waitUntil { stored().size == 3 }
        assertEquals(setOf("Old Game", "Alpha Quest", "Zeta Run"), stored().toSet())
    }

    @Test
    fun aGameIsAddedOnlyOnce() {
        CleanerDevice.install("com.a.quest", "Alpha Quest")
        val activity = open()
        tick(activity, "Alpha Quest")
        activity.findViewById<TextView>(R.id.add_to_task_ignore_list).performClick()
        AppHost.waitUntil { stored() == listOf("Alpha Quest") }

        // The second press comes after the added row has left the list; it shows a different toast
        // and adds nothing.
        activity.findViewById<TextView>(R.id.add_to_task_ignore_list).performClick()
        assertEquals(app.getString(R.string.add_White_List_Toast), ShadowToast.getTextOfLatestToast())
        // Adding the same package directly is ignored too, so one entry stays.
        GamesBoostManager.getInstance().addGame(app, GameBoostAppInfo().apply { packageName = "com.a.quest"; appName = "Alpha Quest" })
        assertEquals(listOf("Alpha Quest"), stored())
        assertFalse("Alpha Quest" in names(open()))
    }
}
