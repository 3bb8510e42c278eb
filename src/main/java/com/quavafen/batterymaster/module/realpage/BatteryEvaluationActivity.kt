/*
 * Runs a battery check screen: it shows the current charge and stored lifetime figures, plays a
 * scanning animation, then reveals a score that counts up. The nested key store creates each
 * random figure once, keeps it in preferences and records the day of year the report was last
 * shown, so a second visit that day goes straight to the report. Once the scan starts, by button
 * or by a 5-second timer, each animation end shows a loaded video ad, replays the scan or shows
 * the report, and closing the video ad also shows it. A separate exit ad, if loaded, is shown
 * before the screen finishes, and battery events keep the charge display current.
 */
package com.quavafen.batterymaster.module.realpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.scenead.SceneTipHelper
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obbevan.chargelibrary.utils.BatteryUtils
import java.util.Calendar
import java.util.Random
import kotlinx.android.synthetic.main.activity_battery_evaluation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BatteryStateEvent
import unnamed.BatteryStatusUtils
import unnamed.ThreadUtil
import util.EventStatistics
import util.PrefUtil

class BatteryEvaluationActivity : BaseActivity() {

    /**
     * 持久化存储相关 key 类
     */
    class EvaluationKeys {

        /**
         * 评测相关持久化存储空间
         */
        companion object EvaluationStore {
            // 已评测的日期（年中的第几天）
            const val LAST_EVALUATION_DATE_KEY = "key_last_evaluation_date"
            // 评测分数
            const val EVALUATION_SCORE_KEY = "key_evaluation_score"
            // 剩余时间（单位：月）
            const val REMAIN_YEAR_KEY = "key_remain_year"
            // 容量衰减
            const val CAPACITY_LOSS_KEY = "key_capacity_loss"

            /**
             * 标记今天已评测
             */
            fun markEvaluatedToday() {
                // Stores only the day-of-year number, not the year.
                PrefUtil.putInt(
                    LAST_EVALUATION_DATE_KEY,
                    Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                )
            }

            /**
             * 是否今天已评測过
             */
            fun isEvaluatedToday(): Boolean {
                // The default 0 never matches because DAY_OF_YEAR starts at 1, so a fresh install
                // counts as not evaluated today; the year is not compared.
                return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == PrefUtil.getInt(LAST_EVALUATION_DATE_KEY,
                    0
                )
            }

            /**
             * 评测分数
             * 范围为 [88, 95]
             */
            fun getEvaluationScore(): Int {
                // -1 marks an unset value; the first call draws 88 plus 0..7, so 88 to 95, and
                // stores it so every later call returns the same score.
                var score = PrefUtil.getInt(EVALUATION_SCORE_KEY, -1)
                if (score == -1) {
                    score = 88 + Random().nextInt(8)
                    PrefUtil.putInt(EVALUATION_SCORE_KEY, score)
                }
                return score
            }

            /**
             * 预估剩余月份
             * 返回值为【24， 36】
             */
            fun getRemainMonths(): Int {
                var remainMonths = PrefUtil.getInt(REMAIN_YEAR_KEY, -1)
                if (remainMonths == -1) {
                    // nextInt(13) yields 0..12, so the stored value lies in 24..36 months and is
                    // fixed after the first call.
                    remainMonths = 24 + Random().nextInt(13)
                    PrefUtil.putInt(REMAIN_YEAR_KEY, remainMonths)
                }
                return remainMonths
            }

            /**
             * 获取文本格式的电池剩余寿命文本
             */
            fun getRemainYearText(): String {
                // For example 30 months gives 2.5 and the text 2.5年; String.format here uses the
                // default locale.
                return String.format("%.1f年", getRemainMonths() / 12.0f)
            }

            /**
             * 获取电池实际容量损耗
             */
            fun getCapacityLoss(): Int {
                var loss = PrefUtil.getInt(CAPACITY_LOSS_KEY, -1)
                if (loss == -1) {
                    // Draws 5 plus 0..7, so a loss of 5 to 12, generated once and kept like the
                    // other figures.
                    loss = 5 + Random().nextInt(8)
                    PrefUtil.putInt(CAPACITY_LOSS_KEY, loss)
                }
                return loss
            }
        }
    }

    companion object {
        /**
         * Limits how often the scan replays while the video ad is still loading.
         */
        const val MAX_SCAN_ROUNDS = 5
    }

    // 入口类型
    private var enterType: String = ""
    // 分数动画
    private var animator: ValueAnimator? = null
    // 扫描轮次
    private var scanRound = 0
    // 视频广告
    private var videoAd: com.obraren.sceneadsdk.adcore.core.AdWorker? = null
    // 视频广告加载失败
    private var videoAdFailed = false
    // 退出广告
    private var exitAd: com.obraren.sceneadsdk.adcore.core.AdWorker? = null
    // 扫描是否开始
    private var scanStarted = false
    // 扫描进行中（此时屏蔽返回键）
    private var scanning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to an empty string so every tracking call gets a non-null entry type.
        enterType = intent.getStringExtra("enter_type") ?: ""
        EventStatistics.trackEvent("测评页显示", enterType, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_evaluation
    }

    override fun initView() {
        lottie_scan_view?.let { view ->
            view.setAnimation("anim/battery_evaluation_scanning.json")
            // A repeat count of 1 plays the scan twice per playAnimation call, and the end
            // listener fires only after both passes.
            view.setRepeatCount(1)
        }

        // 电池电量
        val batteryLevel = BatteryUtils.getBatteryLevel()
        pb_battery_level?.progress = batteryLevel
        tv_battery_level?.text = String.format("%d%%", batteryLevel)

        // 电池剩余寿命
        pb_remain_year?.progress = (EvaluationKeys.getRemainMonths() / 36f * 100).toInt()
        tv_remain_year?.text = EvaluationKeys.getRemainYearText()
        tv_capacity_real_loss?.let {
            it.text = String.format(
                getString(R.string.battery_evaluation_report_capacity_real_loss),
                EvaluationKeys.getCapacityLoss()
            )
        }
        // 给个默认的分数
        tv_evaluation_score?.text = "??"
        // Placeholder text until the score animation ends and writes the final status.
        tv_evaluation_status?.text = String.format(
            getString(R.string.battery_evaluation_result),
            "??"
        )
        bindClickListeners()
    }

    /**
     * 绑定点击事件监听
     */
    private fun bindClickListeners() {
        // Registration here lets onChargeStateEvent receive battery events on the main thread.
        EventBus.getDefault().register(this);
        tv_phone_speed_up.setOnClickListener {
            EventStatistics.trackEvent("入口点击", enterType, "一键省电")
            BatteryStatusUtils.startPowerSaving(this@BatteryEvaluationActivity, enterType)
        }
        tv_cpu_cool_down.setOnClickListener {
            val intent = Intent(this, EleLowerTempActivity::class.java)
            intent.putExtra("enter_type", enterType)
            startActivity(intent)
            EventStatistics.trackEvent("入口点击", enterType, "电池降温")

        }
        iv_back.setOnClickListener {
            // 点击返回
            this@BatteryEvaluationActivity.finish()
            // finish may show the exit ad instead of closing, so the event is tracked either way;
            // its name depends on whether the report layout is visible.
            EventStatistics.trackEvent(
                if (cl_report_result != null && cl_report_result?.visibility == View.VISIBLE) "测评结果页返回" else "测评页返回",
                enterType,
                ""
            )
        }

        // Same entry as the timeout path; showScanLayout ignores every call after the first.
        tv_report_test_btn?.setOnClickListener { view ->
            showScanLayout()
            EventStatistics.trackEvent("测评点击", enterType, "")

        }

        lottie_scan_view?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Without a video ad, or after it failed, the report is shown at once; otherwise a
                // loaded ad is shown and the report waits for onAdClosed.
                if (videoAd != null && !videoAdFailed) {
                    if (videoAd != null && videoAd?.hasLoader() == true) {
                        videoAd?.fillAd(this@BatteryEvaluationActivity)
                    } else {
                        // Post-increment: rounds 0 through 4 replay, so without a loaded ad the
                        // scan plays up to six times in all before the report appears.
                        if (scanRound++ < MAX_SCAN_ROUNDS) {
                            lottie_scan_view?.playAnimation()
                        } else {
                            showReportResult()
                        }
                    }
                } else {
                    showReportResult()
                }
            }
        })
    }

    /**
     * 返回时如有已加载的退出广告则先展示广告
     */
    override fun finish() {
        // When the ad is shown, closing it reaches the base finish through the listener set in
        // loadExitAd.
        if (exitAd != null && exitAd?.hasLoader() == true) {
            exitAd?.fillAd(this)
        } else {
            super.finish()
        }
    }

    override fun onBackPressed() {
        // scanning is set true when the scan starts and cleared when the report appears, so the
        // back key does nothing during the scan.
        if (!scanning) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both ad workers are created in initData paths, so either may still be null here.
        videoAd?.destroy()
        exitAd?.destroy()
    }

    override fun initData() {
        loadExitAd()
        // A same-day return shows stored figures immediately and never loads the video ad or
        // starts the timer.
        if (EvaluationKeys.isEvaluatedToday()) {
            showReportResult()
        } else {
            loadVideoAd()
            scheduleTimeout()
        }
    }

    /**
     * 加载退出广告
     */
    private fun loadExitAd() {
        exitAd = AdWorker(this, SceneAdRequest("9"))
        exitAd?.setListener(object : AdListenerAdapter() {
            override fun onAdClosed() {
                // Calls the base finish directly so the overridden finish does not try to show the
                // exit ad again.
                super@BatteryEvaluationActivity.finish()
            }
        })
        exitAd?.load()
    }

    /**
     * 超时自动触发
     */
    private fun scheduleTimeout() {
        ThreadUtil.postDelayed(Runnable {
            // The runnable may run after the user has left, so it does nothing on a finishing or
            // destroyed activity.
            if (!isFinishing && !isDestroyed) {
                // 开始扫描
                showScanLayout()
                // Tracked even if the user already started the scan, because showScanLayout
                // returns silently on a second call.
                EventStatistics.trackEvent("超时自动触发", enterType, "")
            }
        }, 5000L)
    }

    /**
     * 显示扫描布局并开始扫描动画
     */
    private fun showScanLayout() {
        // One-shot guard shared by the button and the 5-second timer.
        if (scanStarted) {
            return
        }
        scanStarted = true
        scanning = true
        // 显示扫描布局
        rl_scan_layout?.visibility = View.VISIBLE
        lottie_scan_view?.playAnimation()
    }


    /**
     * 展示测评的最终结果
     */
    private fun showReportResult() {
        // Reached from initData, the scan end listener or the video ad closing, so it only sets
        // visibility and may run more than once.
        rl_scan_layout?.visibility = View.GONE
        rl_test_container?.visibility = View.GONE
        cl_report_result?.visibility = View.VISIBLE
        startScoreAnimation()
        // 标记今天已测评
        EvaluationKeys.markEvaluatedToday()
        EventStatistics.trackEvent("测评结果页显示", enterType, "")
        // Clearing the flag lets onBackPressed close the screen again.
        scanning = false
    }

    /**
     * 开始执行动画测评动画
     */
    private fun startScoreAnimation() {
        // Created lazily once, so repeated report calls reuse the same animator and score.
        if (null == animator) {
            animator = ValueAnimator.ofInt(0, EvaluationKeys.getEvaluationScore())
            animator?.let {
                it.interpolator = AccelerateDecelerateInterpolator()
                it.duration = 3000
                // Writes each intermediate value, counting from 0 up to the stored score over 3
                // seconds.
                it.addUpdateListener {
                    val value = it.animatedValue as Int
                    tv_evaluation_score?.text = "$value"
                }
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        tv_evaluation_status?.let {
                            it.text = String.format(
                                getString(R.string.battery_evaluation_result),
                                "健康"
                            )
                        }
                    }
                })
            }
        }
        // Skips a restart while the count is still running.
        if (animator?.isRunning == false) {
            animator?.start()
        }
    }

    /**
     * 加载视频广告（用于测评过程）
     */
    private fun loadVideoAd() {
        videoAd = AdWorker(this, SceneAdRequest("8"))
        videoAd?.setListener(object : AdListenerAdapter() {
            /**
             * 广告展示失败
             *
             * @param msg 错误信息
             */
            override fun onAdFailed(msg: String?) {
                // Read at the next scan end, which then goes straight to the report.
                videoAdFailed = true
            }

            /**
             * 广告关闭
             */
            override fun onAdClosed() {
                // Completes the path started when the scan end listener called fillAd.
                showReportResult()
            }

            override fun onAdShowed() {
                SceneTipHelper.getInstance(this@BatteryEvaluationActivity)
                    .showTip(getString(R.string.battery_evaluation_video_tip))
            }

            override fun onVideoFinish() {
                SceneTipHelper.getInstance(this@BatteryEvaluationActivity).hideTip()
            }
        })
        videoAd?.load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChargeStateEvent(event: BatteryStateEvent) {
        // Formatted as in initView, e.g. level 57 shows 57%.
        val progress = event.level
        pb_battery_level?.progress = progress
        tv_battery_level?.text = String.format("%d%%", progress)
    }

}
