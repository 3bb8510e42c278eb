/*
 * Shows the result of a one-tap power save: either the minutes of extra use gained, or a message
 * that the phone is already in its best state. initView reads the intent extras, records progress
 * in preferences and fills in the text. initData then loads an interstitial ad and a banner ad.
 * finish is overridden so that, when the interstitial has a loader, leaving the page first shows
 * that ad, and the activity really closes only when the ad is closed. onDestroy releases the ad
 * workers.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.launch.LaunchTracker
import com.quavafen.batterymaster.module.realpage.view.ResultRandomTypeView
import com.quavafen.batterymaster.module.realpage.viewmodel.EleSaveResultViewModel
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import util.AppSwitches
import util.EventStatistics
import util.PrefUtil

/**
 * 一键省电完成页面
 */
class EleSaveResultActivity : BaseActivity() {
    private var resultType = 0   // 0表示使用时间延长 1表示当前已达最优
    var context: Context? = null
    var randomNum = 0   //随机生成时间
    private var bannerAd: AdWorker? = null  //banner广告
    private var interstitialAd: AdWorker? = null    //插屏广告

    var enterType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_save_result
    }

    override fun initView() {
        // Missing extras default to type 0 (time extended) and 0 minutes, and a missing enter_type
        // to an empty string.
        resultType = intent.getIntExtra("type", 0)
        randomNum = intent.getIntExtra("randomNum", 0)
        enterType = intent.getStringExtra("enter_type") ?: ""
        context = this
        // Marks that the save result page has been reached at least once.
        PrefUtil.putBoolean("key_first_ele_save", true)
        EventStatistics.trackPageEvent("省电完成页显示", "", enterType)

        findViewById<ResultRandomTypeView>(R.id.random_layout).showResult(
                ResultRandomTypeView(this).saveType, enterType)

        AppSwitches.enabled = false

        viewModel = EleSaveResultViewModel(this)
        viewModel?.updateNewUser()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventStatistics.trackPageEvent("省电完成页返回", "", enterType)
                finish()
            }
        })
        showResultText()
    }

    private fun loadInterstitialAd() {
        interstitialAd = AdWorker(this, SceneAdRequest("4"))
        interstitialAd?.setListener(object : SimpleAdListener() {
            override fun onAdClosed() {
                // Calls the base finish directly, because the overridden finish would find the
                // interstitial's loader again and show the ad instead of closing.
                super@EleSaveResultActivity.finish();
            }
        })
        interstitialAd?.load();
    }

    private fun showResultText() {
        // Type 1 shows a fixed message and leaves preferences alone. Any other value adds
        // randomNum to the stored surplus minutes: with 30 stored and randomNum 12, the value
        // stored becomes 42 and the text shows 12 minutes.
        if (resultType == 1) {
            findViewById<TextView>(R.id.tv_time_text).text = "当前已达最佳省电状态\n试试其他实用功能吧"
        } else {
            //使用时间延长随机生成的时间存入
            val surplusMinutes = PrefUtil.getInt("key_surplus_date", 0)
            // Also records when this result was shown and the last random amount, each overwriting
            // the previous value.
            PrefUtil.putLong("key_watched_ad_date", System.currentTimeMillis())
            PrefUtil.putInt("key_surplus_date", surplusMinutes + randomNum)
            PrefUtil.putInt("key_save_result_random_num", randomNum)
            findViewById<TextView>(R.id.tv_time_text).text = "使用时间延长" + randomNum +
                    "分钟\n试试其他实用功能吧"
        }
    }

    private var viewModel: EleSaveResultViewModel? = null
    private var pendingAd: AdWorker? = null
    override fun initData() {
        //加载插屏广告
        loadInterstitialAd()
        //加载Banner广告
        val params = AdWorkerParams()
        params.setBannerContainer(findViewById<FrameLayout>(R.id.fl_ad_work))
        bannerAd = AdWorker(this, SceneAdRequest("2"), params, object : SimpleAdListener() {
            override fun onAdLoaded() {
                // The banner container is made visible only after an ad has loaded, and the ad is
                // then filled into it.
                findViewById<FrameLayout>(R.id.fl_ad_work).visibility = View.VISIBLE
                bannerAd?.fillAd(this@EleSaveResultActivity)
            }
        })
        bannerAd?.load()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventStatistics.trackPageEvent("省电完成页返回", "", enterType)
    }

    override fun finish() {
        // Called before the ad check, so it also runs when the page stays open behind the
        // interstitial.
        LaunchTracker.finishNewbieFlowAndHome()
        // When hasLoader() is true, fillAd is called and the base finish is skipped here. The back
        // arrow and the back key both take this path.
        if (interstitialAd != null && interstitialAd?.hasLoader() == true) {
            interstitialAd?.fillAd(this)
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bannerAd != null) {
            bannerAd?.destroy()
        }
        if (interstitialAd != null) {
            interstitialAd?.destroy()
        }
        if (pendingAd != null) {
            pendingAd?.destroy()
        }
    }
}
