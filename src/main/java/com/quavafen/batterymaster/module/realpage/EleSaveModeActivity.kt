/*
 * Lets the user pick one of four power-saving modes, each of which changes screen brightness and
 * the Bluetooth and Wi-Fi radios. initView records the brightness and radio states as they were on
 * entry, so that choosing the first mode can put them back later. initData then attaches
 * ModeChangeObserver to the view model's state and posts a starting mode. Tapping a mode row opens
 * a confirmation dialog, and the dialog's choice is posted to the same LiveData, so every mode
 * change passes through the observer. The companion functions give the observer access to the
 * private radio switches and the saved states.
 */
package com.quavafen.batterymaster.module.realpage

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.wifi.WifiManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.application.BaseApplication
import com.quavafen.batterymaster.module.realpage.dialog.EleSaveModeDialog
import com.quavafen.batterymaster.module.realpage.viewmodel.EleSaveModeViewModel
import com.obraren.sceneadsdk.base.utils.log.LogUtils
import com.obbevan.chargelibrary.utils.ChargeUtils
import util.EventStatistics
import util.PrefUtil
import util.ScreenBrightnessHelper

/**
 * @Description 省电模式
 */
class EleSaveModeActivity : BaseActivity() {
    /**
     * Read once in initView, before any mode is applied; the observer restores it when the first
     * mode is chosen.
     */
    var originalBrightness: Int? = null
    var modeDialog: EleSaveModeDialog? = null

    //蓝牙管理对象
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Bluetooth on/off state as it was on entry; null when there is no default adapter, in which
     * case the first mode leaves Bluetooth alone.
     */
    private var bluetoothEnabledState: Boolean? = null

    //WIFI管理对象
    private var wifiManager: WifiManager? = null
    /**
     * Wi-Fi state as it was on entry; null when no WifiManager was obtained, and then the first
     * mode leaves Wi-Fi untouched.
     */
    private var wifiEnabledState: Boolean? = null

    /**
     * Built during construction with this activity passed twice; ModeChangeObserver reads its
     * context and activity from this view model.
     */
    var viewModel: EleSaveModeViewModel = EleSaveModeViewModel(this, this)
    override fun getLayoutId(): Int {
        return R.layout.activity_ele_save_mode
    }

    override fun initData() {
        // The observer is attached before any value is posted, so it receives the starting mode
        // chosen below.
        viewModel.stateLiveData.observe(this, ModeChangeObserver(viewModel, this))
        // Charging with at least 95% battery forces the second mode; otherwise the last saved mode
        // is used, or the first mode when none was saved. For example, 96% while charging posts
        // secondMode whatever was stored.
        if (ChargeUtils.getBatteryLevel(this) >= 95 && ChargeUtils.isCharging(this)) {
            viewModel.stateLiveData.postValue(viewModel.secondMode)
        } else {
            viewModel.stateLiveData.postValue(PrefUtil.getInt("key_save_mode_type", viewModel.firstMode))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1000 the write-settings permission is checked again: if it is granted,
        // the current mode is posted again so the observer can apply it; if not, the state falls
        // back to the first mode.
        if (requestCode == 1000) {
            val canWrite = ScreenBrightnessHelper().canWriteSettings(this)
            if (canWrite) {
                viewModel.stateLiveData.postValue(viewModel.stateLiveData.value)
            } else {
                viewModel.stateLiveData.postValue(viewModel.firstMode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        val appContext = BaseApplication.getInstance().applicationContext
        //获取WifiManager对象
        wifiManager = appContext.getSystemService(WIFI_SERVICE) as WifiManager?
        //获取默认的蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Taken together with the radio states below, before any mode runs, so these are the
        // values the first mode restores.
        originalBrightness = ScreenBrightnessHelper().getBrightness(this)
        // 获取当前的蓝牙和WIFI状态
        bluetoothEnabledState = bluetoothAdapter?.isEnabled
        wifiEnabledState = wifiManager?.isWifiEnabled
        val adLayout = findViewById<FrameLayout>(R.id.fl_ad_container)
        viewModel.showBanner(adLayout)
        // One dialog serves all four rows; a selection is posted to the LiveData and the dialog is
        // then closed.
        modeDialog = EleSaveModeDialog(this)
        modeDialog?.setModeListener(object : EleSaveModeDialog.ModeSelectListener {
            override fun onModeSelected(type: Int) {
                viewModel.stateLiveData.postValue(type)
                modeDialog?.dismiss()
            }
        })
        bindModeClicks()

    }

    private fun bindModeClicks() {
        findViewById<RelativeLayout>(R.id.rl_original_mode).setOnClickListener {
            val currentMode = viewModel.stateLiveData.value
            val initial = viewModel.firstMode
            // Tapping the row of the mode already active does nothing; when no mode has been
            // posted yet, every row opens the dialog.
            if (currentMode == null || currentMode != initial) {
                EventStatistics.trackClick("初始模式", "展示")
                modeDialog?.show()
                // The dialog is shown first and then told which mode the tapped row stands for.
                modeDialog?.updateMode(viewModel.firstMode)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_save_elector_mode).setOnClickListener {
            val currentMode = viewModel.stateLiveData.value
            val smart = viewModel.secondMode
            if (currentMode == null || currentMode != smart) {
                EventStatistics.trackClick("智能省电模式", "展示")
                modeDialog?.show()
                modeDialog?.updateMode(viewModel.secondMode)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_long_time_mode).setOnClickListener {
            val currentMode = viewModel.stateLiveData.value
            val long = viewModel.thirdMode
            if (currentMode == null || currentMode != long) {
                EventStatistics.trackClick("超长待机模式", "展示")
                modeDialog?.show()
                modeDialog?.updateMode(viewModel.thirdMode)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_sleep_mode).setOnClickListener {
            val currentMode = viewModel.stateLiveData.value
            val sleep = viewModel.fourthMode
            if (currentMode == null || currentMode != sleep) {
                EventStatistics.trackClick("睡眠模式", "展示")
                modeDialog?.show()
                modeDialog?.updateMode(viewModel.fourthMode)
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 切换蓝牙开关
     * enable = true 打开;false 关闭
     */
    private fun switchBluetooth(enable: Boolean) {
        if (bluetoothAdapter == null) {
            //设备不支持蓝牙
            return
        }
        var state = false
        if (bluetoothAdapter != null) {
            state = bluetoothAdapter!!.isEnabled
        }
        // enable or disable is called only when the current state differs from the requested one.
        if (state != enable) {
            if (enable) {
                //打开蓝牙
                bluetoothAdapter?.enable()
            } else {
                // 关闭蓝牙
                bluetoothAdapter?.disable()
            }
        }
    }

    /**
     * 切换wifi开关
     * enable = true 打开;false 关闭
     */
    private fun switchWifi(enable: Boolean) {
        // setWifiEnabled is called only when the state differs; with a null manager the condition
        // also holds, but the safe call then does nothing.
        if (wifiManager == null || wifiManager!!.isWifiEnabled != enable) {
            LogUtils.loge("xiaoming", "App设置WiFi:" + enable)
            wifiManager?.setWifiEnabled(enable)
        }
    }

    /**
     * 供模式切换使用的静态方法
     */
    companion object {
        /**
         * Wrappers used by ModeChangeObserver, because the switches and the saved states are
         * private to the activity.
         */
        fun applyBluetoothEnabled(activity: EleSaveModeActivity, enabled: Boolean) {
            activity.switchBluetooth(enabled)
        }

        fun applyWifiEnabled(activity: EleSaveModeActivity, enabled: Boolean) {
            activity.switchWifi(enabled)
        }

        fun getBluetoothEnabled(activity: EleSaveModeActivity): Boolean? {
            return activity.bluetoothEnabledState
        }

        fun getWifiEnabled(activity: EleSaveModeActivity): Boolean? {
            return activity.wifiEnabledState
        }
    }
}
