/*
 * Shows the battery temperature to one decimal place, registers a main-thread handler with the
 * boost manager and starts its scan. When the scan-done event arrives, the handler opens the
 * result screen with the enter type and the number of items in the message's list, then closes
 * this screen.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.lorvaria.cleaner.boost.BoostManager2
import com.lorvaria.cleaner.boost.consts.IBoostConsts
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import java.util.Locale
import util.BatteryInfoManager

/**
 * 电池降温检测页: shows the battery temperature while the running apps are scanned, then opens
 * the detection result with their count.
 */
class EleLowerTempActivity : BaseActivity() {
    var enterType: String = ""

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Other event codes, and any message that arrives after finish, are ignored, so the
            // result screen opens at most once for each live screen.
            if (isFinishing || isDestroyed || msg.what != IBoostConsts.EventCodes.codeScanDone) {
                return
            }
            val intent = Intent(this@EleLowerTempActivity, EleLowerTempFinishActivity::class.java)
            intent.putExtra("enter_type", enterType)
            // A missing obj, or one that is not a list, counts as 0 apps.
            intent.putExtra("appCount", (msg.obj as? ArrayList<*>)?.size ?: 0)
            startActivity(intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_lower_temp
    }

    override fun initView() {
        intent.getStringExtra("enter_type")?.let {
            enterType = it
        }
        findViewById<TextView>(R.id.tv_temperature_num).text =
            String.format(Locale.CHINA, "%.1f°", BatteryInfoManager.getInstance().temperature)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        val boostManager = BoostManager2.getInstance(applicationContext)
        // The handler is registered before startScan so that it is in place when the scan reports.
        boostManager.registerHandler(handler)
        boostManager.startScan()
    }
}
