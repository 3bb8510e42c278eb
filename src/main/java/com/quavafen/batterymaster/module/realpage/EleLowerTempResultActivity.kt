/*
 * Ends the cooling flow with a banner ad, a random recommendation and a generated figure for the
 * heat released, and it stores the time the page was shown. initData loads a banner ad, which
 * reveals its container once loaded, and preloads an exit ad. finish is overridden so that, when
 * the exit ad has a loader, leaving shows that ad first. The page then closes only when the ad is
 * dismissed. Both ad workers are destroyed in onDestroy.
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
import util.EventStatistics
import util.PrefUtil
import util.RandomUtils

/**
 * 降温完成页
 */
class EleLowerTempResultActivity : BaseActivity() {
    /**
     * Shown on the way out. Its close callback performs the real finish.
     */
    private var exitAd: AdWorker? = null
    private var bannerAd: AdWorker? = null
    var enterType: String = ""
    var context: Context? = null
    private fun loadExitAd() {
        exitAd = AdWorker(this, SceneAdRequest("14"))

        exitAd?.setListener(object : SimpleAdListener() {
            override fun onAdClosed() {
                EventStatistics.trackEvent("降温完成页返回", "首页底部", "")
                // Calls the superclass finish directly, because the overridden finish would show
                // the exit ad again instead of closing.
                super@EleLowerTempResultActivity.finish()
            }
        })

        exitAd?.load()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            EventStatistics.trackEvent("降温完成页返回", "首页底部", "")
            finish()
        }
    }

    override fun finish() {
        exitAd?.apply {
            // With a loader, the page stays open while the exit ad is shown, and it closes later
            // from onAdClosed. Without a loader, or before loadExitAd has run, it closes at once.
            if (hasLoader()) {
                fillAd(this@EleLowerTempResultActivity)
            } else {
                super.finish()
            }
        } ?: run {
            super.finish()
        }
    }

    override fun initData() {
        loadExitAd()
        val params = AdWorkerParams()
        params.bannerContainer = findViewById<FrameLayout>(R.id.fl_ad_work)
        bannerAd = AdWorker(this, SceneAdRequest("12"), params)

        bannerAd?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The container is made visible only once a banner has loaded.
                findViewById<FrameLayout>(R.id.fl_ad_work).visibility = View.VISIBLE
                bannerAd?.fillAd(this@EleLowerTempResultActivity)
            }


        })
        bannerAd?.load()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventStatistics.trackEvent("降温完成页返回", "首页底部", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both ad workers when the page is destroyed.
        exitAd?.destroy()
        bannerAd?.destroy()
    }

    override fun initView() {
        context = this
        // enterType only feeds the recommendation view. The tracking events on this page use a
        // fixed source instead.
        intent.getStringExtra("enter_type")?.let {
            enterType = it
        }
        //记录降温广告时间
        PrefUtil.putLong("key_lower_temp_ad_date", System.currentTimeMillis())
        //添加随机推荐
        findViewById<ResultRandomTypeView>(R.id.random_type)
            .showResult(ResultRandomTypeView(this).lowTempType, enterType)
        EventStatistics.trackEvent("降温完成页显示", "首页底部", "")

        bindClickListeners()

        // The figure comes from RandomUtils and is not read from the battery.
        findViewById<TextView>(R.id.tv_time_text).setText("${RandomUtils.randomDecimalString(1, 5)}℃释放成功")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_lower_temp_result
    }
}
