/*
 * Shows a dialog that describes one of four power-saving modes, numbered 1 to 4, and reports the
 * user's choice. The caller sets a ModeSelectListener and calls updateMode after the dialog is
 * created, because the image and texts are looked up in the layout that onCreate installs. The
 * stored mode decides both the content shown and the analytics label sent when the close or
 * confirm button is tapped. onCreate also requests an ad for the container in the layout and fills
 * it once the ad loads.
 */
package com.quavafen.batterymaster.module.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.quavafen.batterymaster.R
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import util.EventStatistics

class EleSaveModeDialog(activity: Activity) : Dialog(activity, R.style.DialogTransparentTheme) {

    /**
     * Kept as a property so the ad callback can hand the hosting activity to fillAd.
     */
    var activity: Activity? = activity

    var listener: ModeSelectListener? = null

    val modeInitial = 1
    val modeSmartSave = 2
    val modeLongStandby = 3
    val modeSleep = 4

    /**
     * Starts at modeInitial, so a dialog that never goes through updateMode still logs and reports
     * mode 1.
     */
    var mode = modeInitial

    /**
     * Stores type first, then swaps the image, title and description to match it. A value outside
     * 1 to 4 is still stored but leaves the views unchanged. For example, updateMode(3) shows the
     * long-standby icon and texts, and a later confirm reports 3.
     */
    fun updateMode(type: Int) {
        mode = type
        if (type == modeInitial) {
            findViewById<ImageView>(R.id.iv_top_img).setImageResource(R.drawable.icon_mode_strand)
            findViewById<TextView>(R.id.tv_title).text = "初始模式"
            findViewById<TextView>(R.id.tv_content).text = "首次使用本应用的状态"
        } else if (type == modeSmartSave) {
            findViewById<ImageView>(R.id.iv_top_img).setImageResource(R.drawable.icon_mode_elc_save)
            findViewById<TextView>(R.id.tv_title).text = "智能省电模式"
            findViewById<TextView>(R.id.tv_content).text = "关闭蓝牙、减低屏幕亮度至50%"
        } else if (type == modeLongStandby) {
            findViewById<ImageView>(R.id.iv_top_img).setImageResource(R.drawable.icon_mode_long_time)
            findViewById<TextView>(R.id.tv_title).text = "超长待机模式"
            findViewById<TextView>(R.id.tv_content).text = "关闭WI-FI、蓝牙、减低屏幕亮度至30%"
        } else if (type == modeSleep) {
            findViewById<ImageView>(R.id.iv_top_img).setImageResource(R.drawable.icon_mode_sleep)
            findViewById<TextView>(R.id.tv_title).text = "睡眠模式"
            findViewById<TextView>(R.id.tv_content).text = "关闭WI-FI、蓝牙、减低屏幕亮度至5%"
        }
    }


    var adWorker: AdWorker? = null

    fun setModeListener(listener: ModeSelectListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ele_save_mode)


        // Close logs the current mode with a close label and dismisses the dialog. The listener is
        // not called.
        findViewById<ImageView>(R.id.iv_close_btn).setOnClickListener {
            if (mode == modeInitial) {
                EventStatistics.trackEvent("初始模式", "关闭")
            } else if (mode == modeSmartSave) {
                EventStatistics.trackEvent("智能省电模式", "关闭")
            } else if (mode == modeLongStandby) {
                EventStatistics.trackEvent("超长待机模式", "关闭")
            } else if (mode == modeSleep) {
                EventStatistics.trackEvent("睡眠模式", "关闭")
            }

            dismiss()
        }


        // Confirm logs the mode and passes it to the listener but does not dismiss, so closing
        // after a selection is up to the listener.
        findViewById<TextView>(R.id.tv_confirm_btn).setOnClickListener {
            if (mode == modeInitial) {
                EventStatistics.trackEvent("初始模式", "确定")
            } else if (mode == modeSmartSave) {
                EventStatistics.trackEvent("智能省电模式", "确定")
            } else if (mode == modeLongStandby) {
                EventStatistics.trackEvent("超长待机模式", "确定")
            } else if (mode == modeSleep) {
                EventStatistics.trackEvent("睡眠模式", "确定")
            }
            // With no listener set, confirm only logs.
            listener?.onModeSelected(mode)
        }

        // Runs after setContentView because initAd looks up the ad container in this layout.
        initAd()
    }

    private fun initAd() {

        val adWorkerParams = AdWorkerParams()
        adWorkerParams.bannerContainer = findViewById<FrameLayout>(R.id.fl_ad_work)
        // The ad is filled only from onAdLoaded. No failure callback is overridden, so the
        // container stays as laid out unless a load succeeds.
        adWorker = AdWorker(context, SceneAdRequest("7"), adWorkerParams).apply {
            setListener(object : SimpleAdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adWorker?.fillAd(this@EleSaveModeDialog.activity)
                }
            })
        }
        adWorker?.load()
    }

    /**
     * Callback for the confirm button. It receives whatever mode value the dialog currently holds.
     */
    interface ModeSelectListener {
        fun onModeSelected(type: Int)
    }

}
