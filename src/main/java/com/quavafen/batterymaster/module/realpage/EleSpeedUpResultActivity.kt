/*
 * Records the time of the finished speed-up in preferences and shows a random recommendation for
 * the speed-up type, passing the enter type on to it.
 */
package com.quavafen.batterymaster.module.realpage

import android.widget.ImageView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.view.ResultRandomTypeView
import util.PrefUtil

/**
 * 加速完成页
 */
class EleSpeedUpResultActivity : BaseActivity() {
    var enterType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_speed_up_result
    }

    override fun initView() {
        // Without the extra, enterType stays empty.
        intent.getStringExtra("enter_type")?.let {
            enterType = it
        }
        //记录加速时间
        PrefUtil.putLong("key_speed_up_ad_date", System.currentTimeMillis())
        //添加随机推荐
        findViewById<ResultRandomTypeView>(R.id.random_type)
            .showResult(ResultRandomTypeView(this).speedUpType, enterType)
        // The speed-up type value is read from a new ResultRandomTypeView made only for that
        // purpose, while the result is shown in the view from the layout.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }
}
