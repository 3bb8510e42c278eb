/*
 * Holds state for a power-saving mode screen and loads a banner ad into a container it is given.
 * The four mode constants, 1 to 4, are defined next to stateLiveData. showBanner builds an
 * AdWorker bound to the container, and it reveals the container only after the ad loads.
 */
package com.quavafen.batterymaster.module.realpage.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

class EleSaveModeViewModel(context: Context, activity: Activity) : ViewModel() {

    var context = context
    var activity = activity
    var stateLiveData: MutableLiveData<Int> = MutableLiveData()
    var adWorker: AdWorker? = null
    val firstMode = 1
    val secondMode = 2
    val thirdMode = 3
    val fourthMode = 4

    /**
     * Each call replaces adWorker, and the listener reads the field when the load completes, so it
     * fills whichever worker is current at that point.
     */
    fun showBanner(view: ViewGroup){
        val params = AdWorkerParams()
        params.setBannerContainer(view)
        adWorker = AdWorker(
            context,
            SceneAdRequest("6"),
            params
        )

        // The container is revealed and the ad filled once it has loaded
        adWorker?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                view.visibility = View.VISIBLE
                // The ad is filled through the stored activity, not the context used to build the
                // worker.
                adWorker?.fillAd(activity)
            }
        })
        adWorker?.load()
    }
}
