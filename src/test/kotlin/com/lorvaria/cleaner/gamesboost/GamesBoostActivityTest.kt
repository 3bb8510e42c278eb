/*
 * Tests the game-boost grid and its shortcut folder. Games are saved through GamesBoostManager and
 * shown by GamesBoostActivity or GamesBoostShortcutActivity. Tapping a game starts
 * GameBoostAnimActivity, which stops the background apps CleanerDevice runs and then launches the
 * game. activity is set by open and used by the test after it.
 */
package com.lorvaria.cleaner.gamesboost

import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.CleanerDevice
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo
import com.lorvaria.cleaner.shortcut.GamesBoostShortcutActivity
import com.quavafen.batterymaster.AppHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CleanerDevice::class])
class GamesBoostActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: GamesBoostActivity

    @Before
    fun setUp() = CleanerDevice.reset()

    private fun addGame(pkg: String, name: String) =
        GamesBoostManager.getInstance().addGame(app, GameBoostAppInfo().apply { packageName = pkg; appName = name })

    private fun open(games: Int): RecyclerView {
        activity = Robolectric.buildActivity(GamesBoostActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The grid holds two cells besides the games, so two saved games make four items and none
        // makes two.
        AppHost.waitUntil { grid.adapter!!.itemCount == games + 2 }
        return grid
    }

    private fun cells(grid: RecyclerView) = CleanerDevice.rows(grid)

    private fun names(grid: RecyclerView) =
        cells(grid).map { it.findViewById<TextView>(R.id.tv_app_name).text.toString() }.filter { it.isNotEmpty() }

    @Test
    fun showsTheGamesRemovesOneAndCreatesTheShortcut() {
        addGame("com.a.game", "Game A")
        addGame("com.b.race", "Race B")
        val grid = open(2)
        assertEquals(listOf("Game A", "Race B"), names(grid))

        cells(grid).last().findViewById<View>(R.id.rl_item).performClick()
        cells(grid)[0].findViewById<View>(R.id.iv_delete).performClick()
        // The removed game leaves the grid at once, while the saved list is polled because it may
        // update later.
        assertEquals(listOf("Race B"), names(grid))
        AppHost.waitUntil { GamesBoostManager.getInstance().loadGames(app).map { it.packageName } == listOf("com.b.race") }

        activity.findViewById<View>(R.id.tv_create_folder).performClick()
        // single() also fails unless exactly one shortcut was pinned.
        val shortcut = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals(GamesBoostShortcutActivity::class.java.name, shortcut.intent!!.component!!.className)
    }

    @Test
    fun tappingAGameStopsTheBackgroundAppsAndOpensTheGame() {
        CleanerDevice.install("com.a.game", "Game A")
        CleanerDevice.install("com.b.chat", "Chat B")
        CleanerDevice.install("com.c.mail", "Mail C")
        // Game A is saved but not run, so only the two running apps are there to stop.
        CleanerDevice.run(Triple("com.b.chat", 201, 30), Triple("com.c.mail", 301, 20))
        addGame("com.a.game", "Game A")
        val grid = open(1)

        cells(grid)[0].findViewById<View>(R.id.rl_item).performClick()
        val boost = Robolectric.buildActivity(GameBoostAnimActivity::class.java, AppHost.nextStartedActivity()).setup()
        AppHost.waitUntil { boost.get().isFinishing }
        assertEquals(setOf("com.b.chat", "com.c.mail"), CleanerDevice.stopped.toSet())
        // The toast counts the stopped apps, two here, and the game itself is the next activity
        // started.
        assertEquals(app.getString(R.string.boost_apps_was_fress, 2), ShadowToast.getTextOfLatestToast())
        assertEquals("com.a.game", AppHost.nextStartedActivity()!!.component!!.packageName)

        // the next boost is reported by its own screen alone
        boost.pause().stop().destroy()
        cells(grid)[0].findViewById<View>(R.id.rl_item).performClick()
        val again = Robolectric.buildActivity(GameBoostAnimActivity::class.java, AppHost.nextStartedActivity()).setup().get()
        AppHost.waitUntil { again.isFinishing }
        // One toast per boost: the destroyed first screen adds none for the second.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun withNoGamesTheEmptyViewOffersToAddOne() {
        val grid = open(0)
        // With no games the grid is hidden, though it still holds its two extra items.
        assertEquals(View.GONE, grid.visibility)
        activity.findViewById<View>(R.id.iv_add).performClick()
        assertEquals(AddGameListActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
    }

    @Test
    fun aGameInTheShortcutFolderOpensItsBoostAlsoInTheCellThatHeldTheAddButton() {
        val shortcut = Robolectric.buildActivity(GamesBoostShortcutActivity::class.java).setup()
        val grid = shortcut.get().findViewById<RecyclerView>(R.id.recycler_view)
        // With nothing saved the folder has one cell. After a game is saved and the screen
        // resumes, cell 0 holds the game, so its boost must open from the position the add button
        // had.
        assertEquals(1, cells(grid).size)
        addGame("com.a.game", "Game A")
        shortcut.pause().resume()
        AppHost.waitUntil { grid.adapter!!.itemCount == 2 }
        cells(grid)[0].findViewById<View>(R.id.game_boost_shortcut).performClick()
        assertEquals(GameBoostAnimActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
    }
}
