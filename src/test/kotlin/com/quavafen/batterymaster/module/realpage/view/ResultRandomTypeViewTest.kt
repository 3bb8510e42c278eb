/*
 * Robolectric tests of the two tool buttons on result pages. Each test resets process state, then
 * sets the battery temperature through FlowHost.battery and any tool dates in prefs. It opens a
 * result page with an enter_type extra and checks which tools the buttons offer and what a tap
 * starts. tools maps each button's text to the page that text should open.
 */
package com.quavafen.batterymaster.module.realpage.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.BatteryEvaluationActivity
import com.quavafen.batterymaster.module.realpage.EleCleanActivity
import com.quavafen.batterymaster.module.realpage.EleCleanResultActivity
import com.quavafen.batterymaster.module.realpage.EleLowerTempActivity
import com.quavafen.batterymaster.module.realpage.EleLowerTempResultActivity
import com.quavafen.batterymaster.module.realpage.EleSaveActivity
import com.quavafen.batterymaster.module.realpage.EleSpeedUpActivity
import com.quavafen.batterymaster.module.realpage.EleSpeedUpResultActivity
import com.quavafen.batterymaster.module.realpage.FlowHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.PrefUtil

/** Each result page offers two other tools, and a tap opens the one shown. */
@RunWith(RobolectricTestRunner::class)
class ResultRandomTypeViewTest {

    /**
     * Looked up by a button's shown text in the last test. getValue throws for any text missing
     * from the map.
     */
    private val tools = mapOf(
        "立即省电" to EleSaveActivity::class.java, "立即降温" to EleLowerTempActivity::class.java,
        "立即清理" to EleCleanActivity::class.java, "立即加速" to EleSpeedUpActivity::class.java,
        "立即检测" to BatteryEvaluationActivity::class.java)

    @Before
    fun setUp() = FlowHost.newProcess()

    private fun <T : Activity> open(cls: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        // The enter_type extra is set here so the tests can check that a tap passes it on.
        return Robolectric.buildActivity(cls, Intent(app, cls).putExtra("enter_type", "首页")).setup().get()
    }

    private fun button(page: Activity, id: Int) = page.findViewById<TextView>(id)

    /** A hot battery that was not cooled down lately puts cool-down first; the tap passes enter_type on. */
    @Test
    fun hotBatteryLeadsToCoolDown() {
        // 450 tenths is 45.0 degrees. Marking the junk clean as just done keeps clean from being
        // chosen on this speed-up result page.
        FlowHost.battery(450)
        PrefUtil.putLong("key_garbage_ad_date", System.currentTimeMillis())
        val page = open(EleSpeedUpResultActivity::class.java)
        button(page, R.id.tv_down_tempora).performClick()
        val next = AppHost.nextStartedActivity()!!
        assertEquals(EleLowerTempActivity::class.java.name, next.component!!.className)
        assertEquals("首页", next.getStringExtra("enter_type"))
        // Tapping the tool also finishes the result page.
        assertTrue(page.isFinishing)
    }

    /** Right after a cool-down a hot battery no longer counts, and junk not cleaned lately puts clean first. */
    @Test
    fun uncleanedJunkLeadsToClean() {
        // The battery is just as hot, but this is the cool-down result page, and no junk date is
        // written here. The first button must offer clean.
        FlowHost.battery(450)
        val page = open(EleLowerTempResultActivity::class.java)
        assertEquals("立即清理", button(page, R.id.tv_down_tempora).text.toString())
        button(page, R.id.tv_down_tempora).performClick()
        assertEquals(EleCleanActivity::class.java.name, AppHost.nextStartedActivity()!!.component!!.className)
    }

    /** Otherwise two different other tools show at random, and each opens its own page. */
    @Test
    fun otherwiseTwoOtherToolsEachOpenTheirPage() {
        // 300 tenths is 30.0 degrees, too cool for cool-down to be put first.
        FlowHost.battery(300)
        val page = open(EleCleanResultActivity::class.java)
        val first = button(page, R.id.tv_down_tempora)
        val second = button(page, R.id.tv_down_tempora_second)
        // The two buttons must differ, and neither may offer clean, the tool whose result this
        // page is.
        assertNotEquals(first.text.toString(), second.text.toString())
        for (card in listOf(first, second)) {
            assertNotEquals("立即清理", card.text.toString())
            card.performClick()
            assertEquals(tools.getValue(card.text.toString()).name, AppHost.nextStartedActivity()!!.component!!.className)
        }
    }
}
