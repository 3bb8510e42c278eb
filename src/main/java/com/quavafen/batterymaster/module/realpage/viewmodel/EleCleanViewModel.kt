/*
 * Holds plain state for a junk-cleaning screen: a cleaning flag, the context and activity passed
 * in, and an optional Handler; it has no methods.
 */
package com.quavafen.batterymaster.module.realpage.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Handler

import androidx.lifecycle.ViewModel

import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo

class EleCleanViewModel(context: Context, activity: Activity) : ViewModel() {

    var isCleaning = false
    var context = context
    var activity = activity
    var junkGroups: HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> = HashMap()
    /**
     * These two maps share the same shape, with a parent JunkCleanInfo keying its child entries,
     * and nothing here keeps them in step.
     */
    var checkedJunkGroups: HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> = HashMap()
    var handler: Handler? = null
}
