/*
 * Home-screen fragment that loads one ad into its banner container as soon as its view is created.
 * The wrapper around the ad becomes visible only when the ad loads. Each outcome is posted on the
 * default EventBus as a FlowAdStateEvent for subscribers elsewhere: true on load, false on failure
 * or close.
 */
package com.quavafen.batterymaster.module.realpage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.R
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import org.greenrobot.eventbus.EventBus

import unnamed.FlowAdStateEvent

import util.LogUtils

class HomeTopAdFragment : BaseFragment() {

    /**
     * Created in loadAd; the listener reads it back to call fillAd.
     */
    var adWorker: AdWorker? = null
    var flowAdLoading = false
    var adReady = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_top_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAd()
    }

    /**
     * Always returns false and does no handling of its own.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    private fun loadAd() {
        val adWorkerParams = AdWorkerParams()
        // requireView is valid here because loadAd is only called from onViewCreated.
        adWorkerParams.bannerContainer = requireView().findViewById<FrameLayout>(R.id.fl_ad_container)
        adWorker = AdWorker(context, SceneAdRequest("5"), adWorkerParams).apply {
            setListener(object : SimpleAdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Looks the wrapper up through view, which is null once the view is destroyed,
                    // so a late callback changes nothing on screen.
                    this@HomeTopAdFragment.view?.findViewById<LinearLayout>(R.id.ll_ad_wrapper)?.visibility = View.VISIBLE
                    LogUtils.d("devtest", "广告来了")
                    // The event is posted before fillAd, so subscribers hear of the ad before it
                    // is placed in the container.
                    EventBus.getDefault().post(FlowAdStateEvent(true))
                    adWorker?.fillAd(this@HomeTopAdFragment.activity)
                    LogUtils.d("devtest", "loaded, isFlowAdLoading = false")
                }

                // Does not call super and leaves the wrapper as it was in the layout.
                override fun onAdFailed(msg: String?) {
                    EventBus.getDefault().post(FlowAdStateEvent(false))
                    LogUtils.d("devtest", "loadFailed, isFlowAdLoading = false")
                }

                // Closing posts the same false event as a failure, so subscribers cannot tell the
                // two apart.
                override fun onAdClosed() {
                    EventBus.getDefault().post(FlowAdStateEvent(false))
                }
            })
        }
        LogUtils.d("devtest", "loading, isFlowAdLoading = true")
        adWorker?.load()
    }

    /**
     * Only calls through to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
