/*
 * Plays a cooling animation while loading an ad that is filled as soon as it loads, without
 * waiting for the animation. A load failure, a show failure and a close each call
 * navigateToTempResult. That method opens EleLowerTempResultActivity with the entry type and
 * finishes this page, and Back is ignored meanwhile.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Context
import android.content.Intent
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.scenead.SceneTipHelper
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import util.EventStatistics

class EleLowerAnimActivity : BaseActivity() {
    var context : Context? = null
    var ad: AdWorker? = null
    var enterType = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_ele_lower_anim
    }

    override fun initData() {
        // No AdWorkerParams is passed, and the listener is given through the constructor instead
        // of setListener.
        ad = AdWorker(this, SceneAdRequest("10"), null, object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                ad?.fillAd(this@EleLowerAnimActivity)
            }

            // A show failure, like a load failure or a close, moves on to the result page.
            override fun onAdShowFailed() {
                super.onAdShowFailed()
                navigateToTempResult()
            }

            override fun onAdShowed() {
                val message = getString(R.string.battery_lower_temp_video_tip)
                SceneTipHelper.getInstance(this@EleLowerAnimActivity).showTip(message, R.drawable.icon_home_warning_img)
            }

            override fun onVideoFinish() {
                SceneTipHelper.getInstance(this@EleLowerAnimActivity).hideTip()
            }

            override fun onAdFailed(errorMessage: String?) {
                super.onAdFailed(errorMessage)
                navigateToTempResult()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                navigateToTempResult()
            }
        })
        ad?.load()
    }

    override fun initView() {
        enterType = intent.getStringExtra("enter_type") ?: ""
        EventStatistics.trackEvent("降温页显示",enterType,"")
        findViewById<LottieAnimationView>(R.id.lottie_anim).setAnimation("anim/ele_lower_temp_loading_anim.json")
        // No listener is attached, so navigation depends only on the ad callbacks.
        findViewById<LottieAnimationView>(R.id.lottie_anim).playAnimation()
    }

    /**
     * enterType is never null here because initView defaults it to "".
     */
    fun navigateToTempResult() {
        val intent = android.content.Intent(this, EleLowerTempResultActivity::class.java)
        enterType?.let {
            intent.putExtra("enter_type", enterType)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Leaving this empty blocks Back until an ad callback navigates.
     */
    override fun onBackPressed() {

    }

}
