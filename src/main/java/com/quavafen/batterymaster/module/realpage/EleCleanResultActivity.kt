/*
 * Shows the cleanup result text passed in as "dataString", records a flag and a timestamp in
 * preferences, and tracks a display event. It also loads a banner, shown as soon as it arrives,
 * and an exit ad. The back icon shows the exit ad if it has loaded, and the page finishes when
 * that ad closes. Otherwise the page finishes at once.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.ResultRandomTypeView
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import util.AppSwitches
import util.EventStatistics
import util.PrefUtil

/**
 * @title : 清理结果页面
 */

class EleCleanResultActivity : BaseActivity() {
    private var ad2: AdWorker? = null
    private var bannerAd: AdWorker? = null
    private var exitAd: AdWorker? = null
    /**
     * Set only by the exit ad's onAdLoaded and read by the back click.
     */
    private var exitAdLoaded = false

    var context: Context? = null
    var dataString = ""
    var enterType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_clean_result
    }

    override fun initData() {
        val parameters = AdWorkerParams()
        parameters.setBannerContainer(findViewById(R.id.fl_ad_work))
        bannerAd = AdWorker(this, SceneAdRequest("2114"), parameters, object : SimpleAdListener() {
        override fun onAdLoaded() {
            // The container stays hidden until a banner loads, and the banner is filled at once.
            findViewById<FrameLayout>(R.id.fl_ad_work).visibility = View.VISIBLE
                bannerAd?.fillAd(this@EleCleanResultActivity)
            }
        })
        bannerAd?.load()


        exitAd = AdWorker(this, SceneAdRequest("2116"))
        exitAd?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                exitAdLoaded = true
            }

            // Dismissing the exit ad is what ends the page on that path.
            override fun onAdClosed() {
                super.onAdClosed()
                EventStatistics.track("结果页返回",enterType)
                finish()
            }
        })
        exitAd?.load()
    }

    override fun initView() {
        context = this
        // This is set to false each time the page is shown.
        AppSwitches.enabled = false
        enterType = intent.getStringExtra("enter_type") ?: ""
        // If the extra is missing, calling toString on null gives the text "null", and that text
        // is shown.
        dataString = intent?.getStringExtra("dataString").toString()
        PrefUtil.putBoolean("key_first_ele_save", true)
        findViewById<TextView>(R.id.tv_speed_up_num).text = dataString
        findViewById<TextView>(R.id.tv_app_size).text = "储存空间节省87%"
        EventStatistics.track("结果页展示", enterType)
        // Stores the display time in epoch milliseconds.
        PrefUtil.putLong("key_garbage_ad_date", System.currentTimeMillis())

        //随机模块
        findViewById<ResultRandomTypeView>(R.id.random_type).showResult(ResultRandomTypeView(this).cleanType, enterType)

        // With a loaded exit ad the page finishes in onAdClosed after the ad is dismissed; otherwise
        // it finishes right away. Both paths track the same return event.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) { if (exitAdLoaded) {
                    exitAd?.fillAd(this@EleCleanResultActivity)
                } else {
                    EventStatistics.track("结果页返回",enterType)
                    finish()
                }
            }
        })
    }
}
