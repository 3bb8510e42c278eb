/*
 * Shows the battery percentage, an estimated remaining time, a charging animation and a
 * level-coloured save button at the top of the home page. initView fills everything from
 * ChargeUtils once the view exists, and BatteryStateEvent posts received over EventBus refresh it
 * afterwards. Registration lasts from onViewCreated to onDestroyView, so events are delivered only
 * while a view exists. onResume and initView also switch between a waiting panel and a count
 * panel, and while not charging a delayed refreshTask makes that switch later.
 */
package com.quavafen.batterymaster.module.realpage.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.R
import com.obbevan.chargelibrary.utils.ChargeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AsyncRunner
import unnamed.BatteryStateEvent
import unnamed.BatteryStatusUtils
import util.AppSwitches
import util.EventStatistics
import util.PrefUtil
import util.RandomUtils
import java.util.Locale

/**
 * 首页顶部的充电动画、电量和剩余时间
 */
class HomeTopFragment : BaseFragment() {

    /**
     * Holds the pending delayed panel switch so that at most one is queued; the task resets it to
     * null when it runs, which lets a later non-charging refresh queue another.
     */
    var refreshTask: Runnable? = null

    @Subscribe
    fun onChargeStateEvent(event: BatteryStateEvent) {
        AsyncRunner.runInUIThread {
            // Checked on the UI thread because the fragment may have paused or lost its view after
            // the event was posted; an event that arrives while the fragment is not resumed is
            // dropped.
            if (isResumed && view?.findViewById<TextView>(R.id.tv_ele_surplus) != null) {
                view?.findViewById<TextView>(R.id.tv_ele_surplus)?.text =
                    String.format(Locale.CHINA, "%d%%", event.level)
                updateSurplusTime()
                updateChargingAnim(event.isCharging)
                updateBatteryColor(event.level)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_top, container, false)
    }

    override fun onResume() {
        super.onResume()
        refreshSurplusState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events can arrive between view creation and resume, but the isResumed check in
        // onChargeStateEvent filters them out.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun refreshSurplusState() {
        // The visibility toggle and count animation run only when AppSwitches.enabled is false.
        if (!AppSwitches.enabled) {
            updateContentVisibility()
        }
    }

    private fun updateContentVisibility() {
        // This reads the charging state from BatteryStatusUtils, while initView and the event
        // handler take it from ChargeUtils or the event.
        if (BatteryStatusUtils.isCharging()) {
            view?.findViewById<LinearLayout>(R.id.ll_below_10_min)?.visibility = View.INVISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_content_text)?.visibility = View.VISIBLE
            startCountAnimation()
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_below_10_min)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_content_text)?.visibility = View.INVISIBLE
            if (null == refreshTask) {
                // The delay is ten minutes minus the time since chargeStartTime; for example, a
                // start 4 minutes ago gives 600000 − 240000 = 360000 ms.
                refreshTask = Runnable {
                    view?.findViewById<LinearLayout>(R.id.ll_below_10_min)?.visibility =
                        View.INVISIBLE
                    view?.findViewById<LinearLayout>(R.id.ll_content_text)?.visibility =
                        View.VISIBLE
                    startCountAnimation()
                    refreshTask = null
                }
                // 从起始时间算起满 10 分钟后切换显示
                AsyncRunner.postDelayed(
                    refreshTask,
                    10 * 60 * 1000 - (System.currentTimeMillis() - BatteryStatusUtils.chargeStartTime())
                )
            }
        }
    }

    /**
     * While charging, the Lottie view replaces the static image and reloads and plays its asset on
     * every call; otherwise it is hidden and cancelled only if it is running. The background image
     * is set only in the charging branch.
     */
    private fun updateChargingAnim(charging: Boolean) {
        if (charging) {
            view?.findViewById<ImageView>(R.id.riv_top_anim)?.visibility = View.INVISIBLE
            view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.visibility = View.VISIBLE
            view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.setAnimation("anim/ele_home_charge_anim.json")
            view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.playAnimation()

            view?.findViewById<ImageView>(R.id.view_bg)?.setImageResource(R.drawable.icon_real_home_bg)
        } else {
            view?.findViewById<ImageView>(R.id.riv_top_anim)?.visibility = View.VISIBLE
            view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.visibility = View.INVISIBLE
            if (view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.isAnimating!!) {
                view?.findViewById<LottieAnimationView>(R.id.lottie_anim)?.cancelAnimation()
            }
        }
    }

    /**
     * Three ranges each pick a text colour, for example 35 falls in 21–50. A level of 0 or one
     * outside 1–100 matches none and leaves the previous colour.
     */
    private fun updateBatteryColor(battery: Int) {
        when {
            1 <= battery && 20 >= battery -> view?.findViewById<TextView>(R.id.tv_save_ele_btn)
                ?.setTextColor(Color.parseColor("#FE5054"))
            21 <= battery && 50 >= battery -> view?.findViewById<TextView>(R.id.tv_save_ele_btn)
                ?.setTextColor(Color.parseColor("#F67A13"))
            51 <= battery && 100 >= battery -> view?.findViewById<TextView>(R.id.tv_save_ele_btn)
                ?.setTextColor(Color.parseColor("#3B81ED"))
        }
    }

    /**
     * Each call starts a new 2-second animator counting up from 0 to a value from
     * RandomUtils.randomInt(5, 31), writing each frame's value with the suffix.
     */
    private fun startCountAnimation() {
        val animator = ValueAnimator.ofInt(0, RandomUtils.randomInt(5, 31))
        animator?.duration = 2000
        animator?.addUpdateListener { animation ->
            view?.findViewById<TextView>(R.id.tv_text_num)?.text =
                animation.animatedValue.toString() + "款"
        }
        animator?.start()
    }

    private fun initView() {

        // Runs the same panel logic as onResume, then fills the animation, colour, time and
        // percentage from ChargeUtils, because no event has arrived yet.
        refreshSurplusState()
        updateChargingAnim(ChargeUtils.isCharging(context))
        updateBatteryColor(ChargeUtils.getBatteryLevel(context))
        updateSurplusTime()
        view?.findViewById<TextView>(R.id.tv_ele_surplus)?.text =
            String.format(Locale.CHINA, "%d%%", ChargeUtils.getBatteryLevel(context))
        // 一键省电按钮
        view!!.findViewById<TextView>(R.id.tv_save_ele_btn).setOnClickListener {
            EventStatistics.trackEvent("入口点击", "", "首页主按钮")
            BatteryStatusUtils.startPowerSaving(context, "首页主按钮")
        }
    }

    /**
     * Public and also called from onChargeStateEvent; it always reads the level from ChargeUtils
     * rather than from the event. At 45% with no stored offset: 720 × 0.45 = 324 minutes, shown as
     * 5 hours 24 minutes.
     */
    fun updateSurplusTime() {
        val timeOffsetMinutes = PrefUtil.getInt("key_surplus_date", 0)
        // 按满电 12 小时估算剩余分钟数
        val surplusTime = (60 * 12 * (ChargeUtils.getBatteryLevel(context) / 100f)).toInt() + timeOffsetMinutes
        view?.findViewById<TextView>(R.id.tv_ele_suprplus_time)?.text = String.format(
            Locale.CHINA,
            "%d小时%d分钟",
            surplusTime / 60,
            surplusTime % 60
        )
    }
}
