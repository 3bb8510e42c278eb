/*
 * Wraps NewUserModel for a save-result screen: updateNewUser forwards to the model, and
 * finishedLiveData is a Boolean holder that observers can read.
 */
package com.quavafen.batterymaster.module.realpage.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavafen.batterymaster.module.realpage.model.NewUserModel

class EleSaveResultViewModel(context: Context) : ViewModel() {

    var model: NewUserModel = NewUserModel(context)
    val finishedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun updateNewUser() {
        model.updateNewUser()
    }
}
