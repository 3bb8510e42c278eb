/*
 * Applies a power-saving mode each time the mode LiveData of EleSaveModeActivity changes. Each
 * call clears all four check marks, saves the mode when system settings can be written, and then
 * sets brightness and radios for the chosen mode and marks its row. Without the write-settings
 * permission, the three saving modes open the permission request and show a toast instead, while
 * the first mode only marks its row.
 */
package com.quavafen.batterymaster.module.realpage

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.quavafen.base.utils.CommonUtils
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.viewmodel.EleSaveModeViewModel
import util.PrefUtil
import util.ScreenBrightnessHelper

class ModeChangeObserver(private val model: EleSaveModeViewModel,
                         private val activity: EleSaveModeActivity) : Observer<Int> {
    override fun onChanged(mode: Int?) {
        //重置点击状态
        activity.findViewById<ImageView>(R.id.iv_check_first).setImageResource(R.drawable.icon_ele_check_unsel)
        activity.findViewById<ImageView>(R.id.iv_check_second).setImageResource(R.drawable.icon_ele_check_unsel)
        activity.findViewById<ImageView>(R.id.iv_check_thrid).setImageResource(R.drawable.icon_ele_check_unsel)
        activity.findViewById<ImageView>(R.id.iv_check_four).setImageResource(R.drawable.icon_ele_check_unsel)
        // The mode is stored only when the permission is granted, so a mode that could not be
        // applied is not remembered as the saved one.
        if (ScreenBrightnessHelper().canWriteSettings(model.context)) {
            PrefUtil.putInt("key_save_mode_type", model.stateLiveData.value!!)
        }
        when (mode) {
        //初始模式
            model.firstMode -> {
                // The first mode restores the values captured in initView; a null capture, when
                // there is no adapter or manager, leaves that setting as it is.
                if (ScreenBrightnessHelper().canWriteSettings(model.context)) {
                    activity.originalBrightness?.let { ScreenBrightnessHelper().setSystemBrightness(model.context, it) }
                    EleSaveModeActivity.getBluetoothEnabled(activity)?.let { EleSaveModeActivity.applyBluetoothEnabled(activity, it) }
                    EleSaveModeActivity.getWifiEnabled(activity)?.let { EleSaveModeActivity.applyWifiEnabled(activity, it) }
                }
                activity.findViewById<ImageView>(R.id.iv_check_first).setImageResource(R.drawable.icon_ele_save_check_sel)
            }
        //智能省电模式
            model.secondMode -> {
                if (ScreenBrightnessHelper().canWriteSettings(model.context)) {
                    // Brightness is a fraction of 255 truncated to Int: 0.5 gives 127 here, 0.3
                    // gives 76 and 0.05 gives 12 in the modes below.
                    ScreenBrightnessHelper().setSystemBrightness(model.context, (255 * 0.5f).toInt())
                    EleSaveModeActivity.applyBluetoothEnabled(activity, false)
                    activity.findViewById<ImageView>(R.id.iv_check_second).setImageResource(R.drawable.icon_ele_save_check_sel)
                } else {
                    // Without the permission the row stays unchecked. If the result comes back
                    // with request code 1000, the activity's onActivityResult then either posts
                    // this mode again or falls back to the first mode.
                    ScreenBrightnessHelper().requestWriteSettings(model.activity)
                    CommonUtils.showToast("尚未打开设置权限，请打开权限后重试")
                }
            }
        //超长待机模式
            model.thirdMode -> {
                if (ScreenBrightnessHelper().canWriteSettings(model.context)) {
                    ScreenBrightnessHelper().setSystemBrightness(model.context, (255 * 0.3f).toInt())
                    EleSaveModeActivity.applyBluetoothEnabled(activity, false)
                    // The third and fourth modes also turn Wi-Fi off, while the second leaves
                    // Wi-Fi as it is.
                    EleSaveModeActivity.applyWifiEnabled(activity, false)
                    activity.findViewById<ImageView>(R.id.iv_check_thrid).setImageResource(R.drawable.icon_ele_save_check_sel)
                } else {
                    ScreenBrightnessHelper().requestWriteSettings(model.activity)
                    CommonUtils.showToast("尚未打开设置权限，请打开权限后重试")
                }
            }
        //睡眠模式
            model.fourthMode -> {
                if (ScreenBrightnessHelper().canWriteSettings(model.context)) {
                    ScreenBrightnessHelper().setSystemBrightness(model.context, (255 * 0.05f).toInt())
                    EleSaveModeActivity.applyBluetoothEnabled(activity, false)
                    EleSaveModeActivity.applyWifiEnabled(activity, false)
                    activity.findViewById<ImageView>(R.id.iv_check_four).setImageResource(R.drawable.icon_ele_save_check_sel)
                } else {
                    ScreenBrightnessHelper().requestWriteSettings(model.activity)
                    CommonUtils.showToast("尚未打开设置权限，请打开权限后重试")
                }
            }
        }
    }
}
