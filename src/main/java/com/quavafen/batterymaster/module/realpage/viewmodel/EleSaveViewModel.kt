/*
 * Drives a battery-saving screen. It builds a fixed list of optimisation items, derives two
 * numbers scaled by battery level, and loads a video ad and a banner ad. loadAds starts both
 * loads, and the flags autoShow and adDisabled decide what happens when each ad loads. Closing the
 * video, or its failure while autoShow is set, opens EleSaveResultActivity with enterType and the
 * latest random number, then finishes the activity.
 */
package com.quavafen.batterymaster.module.realpage.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import bean.EleSaveListBean

import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.EleSaveResultActivity
import com.quavafen.batterymaster.scenead.SceneTipHelper
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obbevan.chargelibrary.utils.ChargeUtils

import java.io.Serializable

import util.PrefUtil
import util.RandomUtils

class EleSaveViewModel(context: Context, activity: Activity) : ViewModel() {

    /**
     * Only the video listener's load and failure callbacks check this flag; the banner listener
     * ignores it.
     */
    var adDisabled = false
    var bannerAd: AdWorker? = null
    var videoAd: AdWorker? = null
    var bannerLoaded = false
    var adFailed = false
    /**
     * When false, ads still load and the flags record the outcome, but nothing here shows an ad or
     * navigates.
     */
    var autoShow = false
    var videoLoaded = false
    var remainingLiveData: MutableLiveData<Int> = MutableLiveData()
    var context: Context = context
    var activity: Activity = activity
    var listLiveData: MutableLiveData<List<EleSaveListBean>> = MutableLiveData()
    var titles = arrayOf(
        "后台耗电优化", "自动耗电优化", "屏幕亮度优化", "锁屏超时优化",
        "应用关联启动优化", "屏幕旋转优化", "系统触控提示优化"
    )
    var descriptions = arrayListOf(
        "关闭后台自运行进程", "关闭后台自启动应用",
        "调节屏幕亮度",
        "调节息屏时间", "防止耗电应用被其他应用唤醒",
        "关闭屏幕旋转", "关闭系统触控提示音和震动"
    )
    var randomNumLiveData: MutableLiveData<Int> = MutableLiveData()
    var enterType = ""

    fun buildListItems() {
        val items: MutableList<EleSaveListBean> = ArrayList()
        // descriptions is read with the index range of titles, so it must have at least as many
        // entries; both have seven.
        for (i in titles.indices) {
            val item = EleSaveListBean()
            item.setTitle(titles[i])
            item.setContent(descriptions[i])
            items.add(item)
        }
        // postValue lets this run off the main thread, and observers receive the list later on the
        // main thread.
        listLiveData.postValue(items)
    }

    fun updateRandomNum(){
        // Example: a random 40 at 75% battery posts (40 * 0.75).toInt() = 30, with the fraction
        // dropped.
        val randomNum: Int = RandomUtils.randomInt(25, 56)
        val batteryPercent = ChargeUtils.getBatteryLevel(context) / 100f
        randomNumLiveData.postValue((randomNum * batteryPercent).toInt())
    }

    fun updateRemaining() {
        // Scales 720 by the battery level and adds the stored surplus
        val time =
            720 * (ChargeUtils.getBatteryLevel(context) / 100f) + PrefUtil.getInt(
                "key_surplus_date",
                0
            )
        // Example: at 50% battery with a stored surplus of 30, the Float 720 * 0.5 + 30 = 390.0 is
        // posted as 390.
        remainingLiveData.postValue(time.toInt())
    }

    fun loadAds(bannerContainer: ViewGroup) {
        // Video ad: closing it or failing to load it leads to the result page
        videoAd = AdWorker(
            context,
            SceneAdRequest("20001")
        )
        videoAd?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // With adDisabled set, a load neither sets videoLoaded nor plays the video.
                if (adDisabled){
                    return
                }
                videoLoaded = true
                // Without autoShow the loaded video is not played here, though videoLoaded is
                // already set.
                if (autoShow) {
                    videoAd?.fillAd(activity)
                }
            }

            override fun onVideoFinish() {
                SceneTipHelper.getInstance(context).hideTip()
            }

            // This runs whether or not autoShow is set, so closing a shown video always navigates.
            // The randomNum extra is null if updateRandomNum has not posted a value yet.
            override fun onAdClosed() {
                super.onAdClosed()
                videoLoaded = true
                val intent = Intent(context, EleSaveResultActivity::class.java)
                intent.putExtra("enter_type", enterType)
                intent.putExtra("randomNum", randomNumLiveData.value as Serializable?)
                context.startActivity(intent)
                activity.finish()
            }

            // A failure opens the result page only when autoShow is set; otherwise it only sets
            // adFailed.
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                if (adDisabled){
                    return
                }
                adFailed = true
                if (autoShow) {
                    val intent = Intent(context, EleSaveResultActivity::class.java)
                    intent.putExtra("enter_type", enterType)
                    intent.putExtra("randomNum", randomNumLiveData.value as Serializable?)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }

            override fun onAdShowed() {
                SceneTipHelper.getInstance(context)
                    .showTip(
                        context.getString(R.string.battery_save_power_video_tip),
                        R.drawable.icon_home_warning_img
                    )
            }
        })
        videoAd?.load()

        // The banner loads at the same time as the video, and each worker reports through its own
        // listener.
        val params = AdWorkerParams()
        params.setBannerContainer(bannerContainer)
        bannerAd = AdWorker(
            context,
            SceneAdRequest("2"),
            params
        )
        bannerAd?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerLoaded = true
                // Without autoShow, the banner stays hidden in its container and bannerLoaded
                // records that it is ready.
                if (autoShow) {
                    bannerContainer.visibility = View.VISIBLE
                    bannerAd?.fillAd(activity)
                }
            }
        })
        bannerAd?.load()
    }
}
