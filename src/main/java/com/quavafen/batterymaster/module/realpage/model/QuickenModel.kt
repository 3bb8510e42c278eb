package com.quavafen.batterymaster.module.realpage.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvaria.cleaner.boost.BoostManager2
import com.quavafen.batterymaster.application.BaseApplication
import unnamed.BoostAppInfo
import unnamed.ThreadUtil
import java.util.ArrayList

class QuickenModel : ViewModel() {
    private val cleaner = BoostManager2.getInstance(BaseApplication.getInstance())

    fun loadResults(): LiveData<List<BoostAppInfo>> {
        resultLiveData = MutableLiveData()
        cleaner.startScan()
        cleaner.setDataListener(ResultListener)
        return resultLiveData
    }

    fun release() {
        cleaner.destroy()
    }

    companion object {
        /**
         * Kept in the companion object for ResultListener; each loadResults starts a new one, so
         * a new scan page does not first receive the list of the previous visit.
         */
        private var resultLiveData = MutableLiveData<List<BoostAppInfo>>()
    }

    private object ResultListener : BoostManager2.DataListener {
        override fun onDataLoaded(list: ArrayList<BoostAppInfo>) {
            // Hands the list over on the main thread, and postValue then applies it on a later
            // main-loop pass.
            ThreadUtil.runOnMainThread(PostListRunnable(list))
        }

        class PostListRunnable(private val list: ArrayList<BoostAppInfo>) : Runnable {
            override fun run() {
                resultLiveData.postValue(list)
            }
        }
    }
}
