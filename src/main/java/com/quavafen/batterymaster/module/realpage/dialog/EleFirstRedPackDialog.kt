/*
 * Shows a full-screen reward dialog that uses a bundled font for the amount text and plays a
 * Lottie animation that responds to taps. Callers register a ClickListener; tapping the animation
 * forwards to it and then reports the click to the analytics SDK.
 */
package com.quavafen.batterymaster.module.realpage.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.quavafen.batterymaster.R
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.BaseDialog

class EleFirstRedPackDialog(context: Context) :
    BaseDialog(context, R.style.SceneDialogFullScreen, -1) {
    /**
     * Stays null until a setter runs, in which case taps are only tracked.
     */
    private var listener: ClickListener? = null

    fun getClickListener(): ClickListener? {
        return listener
    }

    fun setClickListener(clickListener: ClickListener) {
        listener = clickListener
    }

    /**
     * Unlike setClickListener, this accepts null, so a caller can clear the listener.
     */
    fun assignClickListener(clickListener: ClickListener?) {
        listener = clickListener
    }

    interface ClickListener {
        fun onClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps won't close the dialog, so other code must dismiss it.
        setCancelable(false)
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_ele_first_red_pack, null))
        val font = Typeface.createFromAsset(getContext().assets, "DIN Alternate Bold.ttf")
        findViewById<TextView>(R.id.reward_money).typeface = font
        findViewById<LottieAnimationView>(R.id.lottie).setAnimation("anim/dialog_ele_first_red_pack_anim.json")
        findViewById<LottieAnimationView>(R.id.lottie).playAnimation()
        findViewById<LottieAnimationView>(R.id.lottie).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The listener is read at tap time, so one set after onCreate still takes effect.
                getClickListener()?.onClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }
}
