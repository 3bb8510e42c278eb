/*
 * Plays a rocket animation while a full-screen ad and a banner ad load, then moves on to
 * EleSpeedUpResultActivity. The animation end, the ad load or failure, and the ad close can happen
 * in any order. The flags adLoaded, adFailed, bannerLoaded and animationFinished, set from those
 * callbacks, decide which one fills an ad or navigates. The result page is opened when the ad is
 * closed, when the ad fails after the animation ends, or when the animation ends after a failure.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import com.lorvaria.cleaner.boost.BoostManager2
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.BoostNewResultView
import com.quavafen.batterymaster.module.realpage.view.BoostNewRocketRocketView
import com.quavafen.batterymaster.scenead.SceneTipHelper
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerV2
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import unnamed.ThreadUtil

import util.EventStatistics
import util.RandomUtils

/**
 * 手机加速动画页
 */
class EleSpeedUpAnimActivity : BaseActivity() {
    /**
     * Passed to startRocket as the rocket duration.
     */
    var animDuration: Int = 4000
    private var totalSize: Long = 0
    var enterType: String = ""

    var ad:AdWorker? = null
    var adLoaded = false
    var adFailed = false

    var bannerAd: AdWorker? = null
    var bannerLoaded = false

    var animationFinished = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_speed_up_anim
    }

    override fun initView() {
        // A missing or zero size becomes RandomUtils.randomInt(100, 500), so the page always shows
        // a non-zero amount.
        totalSize  = intent.getLongExtra("totalSize", 0)
        if (totalSize.toInt() == 0){
            totalSize = RandomUtils.randomInt(100, 500).toLong()
        }
        enterType = intent.getStringExtra("enter_type") ?: ""
        prepareViews()
        startRocketAnimation()
    }

    override fun initData() {
        ad = AdWorker(this, SceneAdRequest("20003"), null)
        ad?.setListener(object: AdListenerV2() {
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                adFailed = true
                // A failure before the animation ends only sets the flag, and onAnimationFinished
                // then navigates.
                if (animationFinished){
                    val intent = Intent(this@EleSpeedUpAnimActivity, EleSpeedUpResultActivity::class.java)
                    intent.putExtra("enter_type", enterType)
                    startActivity(intent)
                    finish()
                }
            }

            override fun onAdShowed() {
                // The tip is shown while the ad is on screen and hidden again in onVideoFinish.
                val tip = getString(R.string.battery_clean_video_tip)
                SceneTipHelper.getInstance(this@EleSpeedUpAnimActivity)
                        .showTip(tip, R.drawable.icon_home_warning_img)
            }

            // Closing the ad is the normal exit once it has been shown.
            override fun onAdClosed() {
                super.onAdClosed()
                val intent = Intent(this@EleSpeedUpAnimActivity, EleSpeedUpResultActivity::class.java)
                intent.putExtra("enter_type", enterType)
                startActivity(intent)
                finish()
            }

            // A load before the animation ends is only recorded; the fill is left to the delayed
            // task in onAnimationFinished, while a later load fills at once.
            override fun onAdLoaded() {
                super.onAdLoaded()
                adLoaded = true
                if (!animationFinished) {
                    EventStatistics.track("动画中止", enterType)
                }
                if (animationFinished) {
                    ad?.fillAd(this@EleSpeedUpAnimActivity)
                }
            }

            override fun onVideoFinish() {
                SceneTipHelper.getInstance(this@EleSpeedUpAnimActivity)
                        .hideTip()
            }
        })
        ad?.load()

        // The banner is filled only when it has loaded and the animation has finished; whichever
        // of the two comes second does the fill.
        val adWorkerParams = AdWorkerParams()
        adWorkerParams.setBannerContainer(findViewById<FrameLayout>(R.id.fl_ad_containe))
        bannerAd = AdWorker(this, SceneAdRequest("2117"), adWorkerParams, object : AdListenerV2() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerLoaded = true
                if (isDestroyed){
                    return
                }
                if (animationFinished && findViewById<FrameLayout>(R.id.fl_ad_containe) != null) {
                    bannerAd?.fillAd(this@EleSpeedUpAnimActivity)
                }
            }
        })
        bannerAd?.load()
    }

    private fun prepareViews() {

    }

    private fun startRocketAnimation() {
        // Both the rocket and the result view get totalSize times 1000, so a total of 250 becomes
        // 250000.
        findViewById<BoostNewRocketRocketView>(R.id.boost_new_rocket_rocket_view).startRocket(animDuration, Runnable {
            onAnimationFinished()
        }, totalSize * 1000)
    }

    private fun onAnimationFinished() {
        // The finish callback can arrive after destruction, and touching views or ads then is
        // skipped.
        if (isDestroyed){
            return
        }
        animationFinished = true
        if (findViewById<FrameLayout>(R.id.fl_ad_containe) != null &&
                bannerLoaded && bannerAd != null){
            bannerAd?.fillAd(this)
        }

        EventStatistics.track("动画完成", enterType)

        // Marks the boost as finished in BoostManager2 before the result view is shown.
        BoostManager2.getInstance(applicationContext).finishBoost()
        findViewById<BoostNewRocketRocketView>(R.id.boost_new_rocket_rocket_view).apply {
            visibility = View.INVISIBLE
        }

        findViewById<BoostNewResultView>(R.id.boost_result_view).apply {
            visibility = View.VISIBLE
        }

        findViewById<BoostNewResultView>(R.id.boost_result_view).showFreedMemory(totalSize * 1000)
        if (adFailed) {
            val intent = Intent(this@EleSpeedUpAnimActivity, EleSpeedUpResultActivity::class.java)
            intent.putExtra("enter_type", enterType)
            startActivity(intent)
            finish()
        } else {
            // Gives the full ad 2000 ms more. Only an ad that loaded before the animation ended is
            // shown here; one that loads or fails after it is handled by onAdLoaded or onAdFailed,
            // which complete the flow.
            val loadedBeforeEnd = adLoaded
            ThreadUtil.postDelayed(Runnable {
                // After 2000 ms the page may already be closing, for example through onAdClosed,
                // so nothing further is started.
                if (isFinishing || isDestroyed) {
                    return@Runnable
                }
                if (loadedBeforeEnd) {
                    ad?.fillAd(this@EleSpeedUpAnimActivity)
                } else if (adFailed) {
                    val intent = Intent(this@EleSpeedUpAnimActivity, EleSpeedUpResultActivity::class.java)
                    intent.putExtra("enter_type", enterType)
                    startActivity(intent)
                    finish()
                }
            }, 2000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the result view's animations and destroys the full-screen ad; ad is cleared so it
        // is not reused.
        findViewById<BoostNewResultView>(R.id.boost_result_view).stopAnimations()
        if (ad != null){
            ad?.destroy()
            ad = null
        }
    }

    /**
     * Left empty, so the back key does nothing and the page is left only through the navigation
     * above.
     */
    override fun onBackPressed() {

    }
}
