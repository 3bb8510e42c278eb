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
    private var ad3: AdWorker? = null
    private var ad4: AdWorker? = null
    private var ad4Loaded = false

    var context: Context? = null
    var dataString = ""
    var enterType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_clean_result
    }

    override fun initData() {
        val parameters = AdWorkerParams()
        parameters.setBannerContainer(findViewById(R.id.fl_ad_work))
        // The banner container becomes visible and is filled as soon as the ad loads.
        ad3 = AdWorker(this, SceneAdRequest("2114"), parameters, object : SimpleAdListener() {
        override fun onAdLoaded() {
            findViewById<FrameLayout>(R.id.fl_ad_work).visibility = View.VISIBLE
                ad3?.fillAd(this@EleCleanResultActivity)
            }
        })
        ad3?.load()


        // This interstitial is only marked loaded here; it is shown when the back icon is tapped.
        ad4 = AdWorker(this, SceneAdRequest("2116"))
        ad4?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                ad4Loaded = true
            }

            override fun onAdClosed() {
                super.onAdClosed()
                EventStatistics.track("结果页返回",enterType)
                finish()
            }
        })
        ad4?.load()
    }

    override fun initView() {
        context = this
        AppSwitches.enabled = false
        enterType = intent.getStringExtra("enter_type") ?: ""
        // When the extra is missing, toString() on null gives the text "null", and that is what
        // the label shows.
        dataString = intent?.getStringExtra("dataString").toString()
        PrefUtil.putBoolean("key_first_ele_save", true)
        findViewById<TextView>(R.id.tv_speed_up_num).text = dataString
        // Fixed text, not derived from dataString.
        findViewById<TextView>(R.id.tv_app_size).text = "储存空间节省87%"
        EventStatistics.track("结果页展示", enterType)
        // Stores the time this result page was shown under this key.
        PrefUtil.putLong("key_garbage_ad_date", System.currentTimeMillis())

        //随机模块
        findViewById<ResultRandomTypeView>(R.id.random_type).showResult(ResultRandomTypeView(this).cleanType, enterType)

        // With a loaded ad4 the page finishes in onAdClosed after the ad is dismissed; otherwise
        // it finishes right away. Both paths track the same return event.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) { if (ad4Loaded) {
                    ad4?.fillAd(this@EleCleanResultActivity)
                } else {
                    EventStatistics.track("结果页返回",enterType)
                    finish()
                }
            }
        })
    }
}
