/*
 * Shows the end of a heat check: the on/off state of Wi-Fi, mobile data, location, Bluetooth and
 * hotspot, the app count and battery temperature, a spinning animation, and a grid of icons of the
 * apps found by a BoostManager2 scan. initView fills the views and starts the scan. The scan
 * result comes back on the main-thread handler, which builds up to eight icons and rescans up to
 * twice when the list is empty. initData arms a five-second timer. Either the timer or the jump
 * button opens EleLowerAnimActivity with the same enter_type and closes this page.
 */
package com.quavafen.batterymaster.module.realpage

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lorvaria.cleaner.boost.BoostManager2
import com.lorvaria.cleaner.boost.consts.IBoostConsts
import com.lorvaria.cleaner.main.adapters.PowerSavingAppListAdapter
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.GridRecyclerView
import java.util.Locale
import unnamed.PackageUtils
import unnamed.BoostAppInfo
import unnamed.NetworkStateChecker
import unnamed.ThreadUtil
import util.BatteryInfoManager
import util.EventStatistics

/**
 * 检测完成页
 */
class EleLowerTempFinishActivity: BaseActivity() {

    /**
     * Obtained and registered with the handler on first use only, so later scans reuse that
     * registration and each result arrives as a new message.
     */
    private var boostManager : BoostManager2? = null
    var appAdapter: PowerSavingAppListAdapter? = null
    /**
     * Counts the rescans started after an empty result. Once it reaches 2, the handler stops
     * retrying and shows whatever it has.
     */
    private var retryCount: Int = 0
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var activityContext: Context? = null
    /**
     * Taken from the enter_type extra and left empty when the extra is missing. It is sent with
     * the tracking events and forwarded to the animation page.
     */
    var enterType: String = ""
    //app图标加载handler
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Scan results can arrive after the page has been left. They are dropped so that no
            // views of a finishing activity are touched.
            if (isDestroyed || isFinishing) {
                return
            }
            msg?.apply {
                when (what) {
                    IBoostConsts.EventCodes.codeScanDone -> {
                        val obj = msg.obj
                        // Only a list payload is used. Any other object carried by codeScanDone is
                        // ignored, and no grid is built.
                        if (null != obj && obj is ArrayList<*>) {
                            val listAppInfo = obj as ArrayList<BoostAppInfo>
                            val listIcon = ArrayList<Drawable>()
                            for (info in listAppInfo) {
                                // A missing app icon falls back to the app's own mipmap, so every
                                // entry in the list yields a drawable.
                                val icon = PackageUtils.getAppIcon(activityContext, info.packageName)
                                    ?: resources.getDrawable(R.mipmap.xmoss_icon)
                                // Caps the grid at eight icons. With 6 columns that is one full
                                // row plus two icons on a second row.
                                if (listIcon.size >= 8) {
                                    break
                                }
                                listIcon.add(icon)
                            }
                            // Every entry yields an icon, so zero icons means the scan returned an
                            // empty list. Example: an empty first result sets retryCount to 1 and
                            // an empty second sets it to 2. An empty third result then falls
                            // through and shows an empty grid.
                            if (listIcon.size == 0 && retryCount < 2) {
                                // The manager is registered with this handler only once. The
                                // reloaded list comes back here as a new message.
                                if (boostManager == null) {
                                    boostManager = BoostManager2.getInstance(activityContext)
                                    boostManager?.registerHandler(handler)
                                }
                                boostManager?.startScan()
                                retryCount++
                                return
                            }
                            // A new adapter is built for each accepted result and replaces any
                            // earlier one on the grid.
                            appAdapter = PowerSavingAppListAdapter()
                            val appListRecycler = findViewById<GridRecyclerView>(R.id.rv_app_list)
                            appListRecycler.layoutManager = GridLayoutManager(
                                activityContext,
                                6
                            )
                            val controller: LayoutAnimationController =
                                AnimationUtils.loadLayoutAnimation(
                                    activityContext,
                                    R.anim.list_anim
                                )
                            // list_anim must define a grid layout animation, because a plain
                            // LayoutAnimationController makes this cast throw ClassCastException.
                            val gridLayoutAnimationController =
                                controller as GridLayoutAnimationController
                            findViewById<GridRecyclerView>(R.id.rv_app_list)?.layoutAnimation =
                                gridLayoutAnimationController
                            findViewById<GridRecyclerView>(R.id.rv_app_list)?.adapter = appAdapter
                            // The icons are handed over last, after the layout manager, the layout
                            // animation and the adapter are in place.
                            appAdapter?.setData(listIcon)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Starts an icon scan. The manager is fetched and the handler registered only on the first
     * call. Results come back as codeScanDone messages.
     */
    private fun initBoostManager() {
        if (boostManager == null) {
            boostManager = BoostManager2.getInstance(this)
            boostManager?.registerHandler(handler)
        }
        boostManager!!.startScan()
    }


    private fun refreshStatusIcons() {
        //蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // When Wi-Fi is connected, mobile data is not queried and its icon is set to the active
        // drawable.
        if (NetworkStateChecker.isWifiConnected(this)) {
            findViewById<ImageView>(R.id.iv_wifi).setImageResource(R.drawable.icon_lower_temp_wifi)
            // In each block below, #333333 text marks a feature that is on and #999999 marks one
            // that is off.
            findViewById<TextView>(R.id.tv_wifi).setTextColor(Color.parseColor("#333333"))
            findViewById<ImageView>(R.id.iv_mobile).setImageResource(R.drawable.icon_lower_temp_mobile)
        } else {
            findViewById<ImageView>(R.id.iv_wifi).setImageResource(R.drawable.icon_lower_temp_wifi_nor)
            findViewById<TextView>(R.id.tv_wifi).setTextColor(Color.parseColor("#999999"))

            if (NetworkStateChecker.isMobileDataEnabled(this)) {
                findViewById<ImageView>(R.id.iv_mobile).setImageResource(R.drawable.icon_lower_temp_mobile)
                findViewById<TextView>(R.id.tv_mobile).setTextColor(Color.parseColor("#333333"))
            } else {
                findViewById<ImageView>(R.id.iv_mobile).setImageResource(R.drawable.icon_lower_temp_mobile_nor)
                findViewById<TextView>(R.id.tv_mobile).setTextColor(Color.parseColor("#999999"))

            }

        }
        //定位
        val locationEnabled = NetworkStateChecker.isLocationEnabled(this)
        if (locationEnabled) {
            findViewById<ImageView>(R.id.iv_location).setImageResource(R.drawable.icon_lower_temp_location)
            findViewById<TextView>(R.id.tv_location).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<ImageView>(R.id.iv_location).setImageResource(R.drawable.icon_lower_temp_location_nor)
            findViewById<TextView>(R.id.tv_location).setTextColor(Color.parseColor("#999999"))
        }

        //蓝牙
        // A device without Bluetooth has no adapter, and Bluetooth shows as off.
        val enabled = bluetoothAdapter?.isEnabled == true
        if (enabled) {
            findViewById<ImageView>(R.id.iv_blooth).setImageResource(R.drawable.icon_lower_temp_blooth)
            findViewById<TextView>(R.id.tv_blooth).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<ImageView>(R.id.iv_blooth).setImageResource(R.drawable.icon_lower_temp_blooth_nor)
            findViewById<TextView>(R.id.tv_blooth).setTextColor(Color.parseColor("#999999"))
        }

        // Reflects whether the device's own Wi-Fi hotspot is switched on.
        if (NetworkStateChecker.isWifiApEnabled(this)) {
            findViewById<ImageView>(R.id.iv_self_wifi).setImageResource(R.drawable.icon_lower_temp_wifi_yourself)
            findViewById<TextView>(R.id.tv_self_wifi).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<ImageView>(R.id.iv_self_wifi).setImageResource(R.drawable.icon_lower_temp_selwifi_nor)
            findViewById<TextView>(R.id.tv_self_wifi).setTextColor(Color.parseColor("#999999"))
        }

    }

    private fun bindClickListeners() {

        // The back arrow reports the same event as the system back key before closing.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            EventStatistics.trackEvent("检测完成页返回", enterType, "")
            finish()
        }
        findViewById<TextView>(R.id.tv_jump_result).setOnClickListener {
            val intent = Intent(this@EleLowerTempFinishActivity, EleLowerAnimActivity::class.java)
            intent.putExtra("enter_type", enterType)
            startActivity(intent)
            // Finishing removes this page from the stack, so leaving the animation page does not
            // return here.
            finish()
        }

    }

    private fun scheduleAutoJump() {
        //超时5秒自动跳转降温动画页
        ThreadUtil.postDelayed({
            // If the page was already left, for example through the jump button, the timer does
            // nothing, so the animation page is not opened twice.
            if (isFinishing || isDestroyed) {
                return@postDelayed
            }

            //自定触发
            EventStatistics.trackEvent("超时自动触发", enterType, "")
            val intent = Intent(this@EleLowerTempFinishActivity, EleLowerAnimActivity::class.java)
            intent.putExtra("enter_type", enterType)
            startActivity(intent)
            finish()
        }, 5000)
    }

    override fun initData() {
        // The timer is armed once per page creation, and the 5000 ms delay counts from this call.
        scheduleAutoJump()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is reported only after the superclass has handled the back press.
        EventStatistics.trackEvent("检测完成页返回", enterType, "")
    }

    override fun initView() {
        //事件上报
        intent.getStringExtra("enter_type")?.let {
            enterType = it
            EventStatistics.trackEvent("检测完成页显示", enterType, "")
        }

        refreshStatusIcons()
        // A missing appCount shows as 0 in both labels.
        intent.getIntExtra("appCount", 0).apply {
            findViewById<TextView>(R.id.tv_app_size).setText("${this}个手机软件正在导致发热")
            findViewById<TextView>(R.id.tv_hot_num).setText("${this}个发热问题")
        }

        //温度
        findViewById<TextView>(R.id.tv_temperature_num).text =
            String.format(Locale.CHINA,"%.1f°",BatteryInfoManager.getInstance().temperature)

        // This must be set before initBoostManager runs, because the handler uses
        // activityContext for icon loading, the layout manager and the layout animation.
        activityContext = this
        //降温动画
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_ele_lower_temp_finish)
        // The linear interpolator keeps the spin at a constant speed through each cycle.
        rotateAnimation?.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.iv_rotate_anim).startAnimation(rotateAnimation)

        // Listeners are bound after the status, count and temperature views are filled.
        bindClickListeners()

        //加载应用图标
        initBoostManager()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_lower_temp_finish
    }
}
