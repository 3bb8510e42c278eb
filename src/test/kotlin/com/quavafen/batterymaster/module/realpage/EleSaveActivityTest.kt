/*
 * Tests power saving and its result page. `startPowerSaving` starts `EleSaveActivity`, which adds
 * the stored extra minutes to its remaining time. After the rows and the reward ad, the result
 * page shows a random gain scaled by the battery level, adds that gain to the stored minutes, and
 * POSTs `updateNewUser`. The result cards never offer the page's own tool and never show the same
 * title twice. They put cooling first when the battery is hot and cleaning first when it has never
 * been cleaned. Each test starts from cleared preferences.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.quavafen.batterymaster.AppHost
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.ResultRandomTypeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import unnamed.BatteryStatusUtils
import util.PrefUtil

@RunWith(RobolectricTestRunner::class)
class EleSaveActivityTest {

    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start()
        AppHost.registerRoutes()
        // Clearing preferences keeps stored minutes and dates from other tests out of these
        // numbers.
        SPUtils.getInstance().clear()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun powerSavingRunsItsRowsThenLengthensTheRemainingTimeAndEndsTheNewUser() {
        sendBattery(57)
        // 30 extra minutes are stored before the page opens.
        PrefUtil.putInt("key_surplus_date", 30)
        BatteryStatusUtils.startPowerSaving(app, "首页主按钮") // what the home button calls
        val save = Robolectric.buildActivity(EleSaveActivity::class.java, AppHost.nextStartedActivity()).setup().get()
        // 410 + 30 = 440 minutes, which is 7 hours and 20 minutes.
        assertEquals("7小时20分钟", save.findViewById<TextView>(R.id.tv_time).text) // 410 + 30 min
        showWindow(save)

        FlowHost.closeRewardAd() // the power-saving video, after the rows
        val result = FlowHost.follow(EleSaveResultActivity::class.java)
        // The default of -1 falls outside the checked range, so a missing extra fails the test.
        val minutes = result.intent.getIntExtra("randomNum", -1)
        // 25 × 0.57 = 14.25 and 55 × 0.57 = 31.35, which gives 14 to 31.
        assertTrue(minutes in 14..31) // 25..55 × 57 %
        assertEquals("使用时间延长${minutes}分钟\n试试其他实用功能吧", result.findViewById<TextView>(R.id.tv_time_text).text.toString())
        // The gain is added to the 30 minutes stored before.
        assertEquals(30 + minutes, PrefUtil.getInt("key_surplus_date", 0))
        // Power saving ends the new-user state on the server with a POST.
        AppHost.waitUntil { server.requests.any { it.method == "POST" && it.path == "/tool-step-service/api/updateNewUser" } }
    }

    @Test
    fun resultCardsOfferTwoOtherToolsAndTheOneTheBatteryNeeds() {
        sendBattery(57, temperature = 365)
        // A clean time of now counts as just cleaned, so cleaning is not pushed first.
        PrefUtil.putLong("key_garbage_ad_date", System.currentTimeMillis()) // just cleaned
        // The result page is opened directly with a fixed gain of 20.
        val intent = Intent(app, EleSaveResultActivity::class.java).putExtra("enter_type", "首页主按钮").putExtra("randomNum", 20)
        val result = Robolectric.buildActivity(EleSaveResultActivity::class.java, intent).setup().get()
        val cards = result.findViewById<ResultRandomTypeView>(R.id.random_layout)
        // Titles of the first and second cards, in that order.
        fun titles() = listOf(R.id.tv_item_title, R.id.tv_item_title_second).map { cards.findViewById<TextView>(it).text.toString() }

        // Maps each card type to the title it shows.
        val titleOf = mapOf(
            cards.saveType to "多个应用耗电严重", cards.lowTempType to "手机温度过高", cards.cleanType to "手机垃圾文件过多",
            cards.speedUpType to "手机卡顿严重", cards.evaluationType to "电池寿命有限"
        )
        for (own in listOf(cards.saveType, cards.cleanType)) { // this page's and the clean result page's
            val offered = mutableSetOf<String>()
            // `showResult` is drawn 30 times for each page type, gathering every title offered.
            repeat(30) {
                cards.showResult(own, "首页主按钮")
                // The two cards shown at once never repeat a title.
                assertNotEquals(titles()[0], titles()[1])
                offered += titles()
            }
            // Across the draws, every other tool was offered and the page's own tool never was.
            assertEquals(titleOf.values.toSet() - titleOf.getValue(own), offered) // every other tool, never its own
        }

        sendBattery(57, temperature = 450) // hot, and not cooled in the last ten minutes
        cards.showResult(cards.saveType, "首页主按钮")
        // A hot battery puts the cooling card first.
        assertEquals("手机温度过高", titles()[0])
        result.findViewById<TextView>(R.id.tv_down_tempora).performClick()
        // Tapping that card starts the cooling page.
        assertEquals(EleLowerTempActivity::class.java.name, AppHost.nextStartedActivity()?.component?.className)

        sendBattery(57, temperature = 365)
        // A stored clean time of 0 counts as never cleaned, so the cleaning card comes first.
        PrefUtil.putLong("key_garbage_ad_date", 0) // never cleaned
        cards.showResult(cards.saveType, "首页主按钮")
        assertEquals("手机垃圾文件过多", titles()[0])
    }

    /** The result page opened without enter_type still shows. */
    @Test
    fun resultPageOpenedWithoutAnEntryShows() {
        // Only `randomNum` is passed; `enter_type` is absent.
        val intent = Intent(app, EleSaveResultActivity::class.java).putExtra("randomNum", 20)
        val result = Robolectric.buildActivity(EleSaveResultActivity::class.java, intent).setup().get()
        // The gain of 20 still fills the text.
        assertEquals("使用时间延长20分钟\n试试其他实用功能吧", result.findViewById<TextView>(R.id.tv_time_text).text.toString())
    }
}
