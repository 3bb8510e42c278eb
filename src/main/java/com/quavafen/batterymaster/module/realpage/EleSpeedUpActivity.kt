/*
 * Lists apps delivered by QuickenModel, runs a timed scanning label over them and then opens
 * EleSpeedUpAnimActivity with the summed memory size of the checked apps. initView wires the views
 * and observes the model, and the first non-empty list fills the adapter, plays the top Lottie
 * animation and starts runScanAnimation. The page is left either by tapping flBottom with at least
 * one app checked or automatically 500 ms after the scan completes. Both paths read the checked
 * state from adapter.data. The Rx subscription is kept in disposable so onDestroy can stop it.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.adapter.QuickenAdapter
import com.quavafen.batterymaster.module.realpage.model.QuickenModel
import com.quavafen.batterymaster.module.realpage.view.RippleButtonView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import unnamed.BoostAppInfo
import unnamed.MainThreadSchedulers
import unnamed.ThreadUtil
import unnamed.WorkerSchedulers

import util.EventStatistics

/**
 * 手机加速检测页
 */
class EleSpeedUpActivity : BaseActivity() {
    /**
     * Holds the current scan subscription; runScanAnimation replaces it, and onDestroy disposes it
     * so no tick reaches views after destruction.
     */
    private var disposable: Disposable? = null
    private lateinit var model: QuickenModel
    private lateinit var adapter: QuickenAdapter
    private lateinit var animationController: LayoutAnimationController
    var enterType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_speed_up
    }

    override fun initView() {
        // A missing "enter_type" gives an empty one. The value is forwarded to the next page and
        // sent with every tracked event.
        enterType = intent.getStringExtra("enter_type") ?: ""

        findViewById<RippleButtonView>(R.id.tvQuicken).apply {
            this.tvBtn.text = "一键加速"
            startRipple()
        }
        EventStatistics.track("检测页展示", enterType)

        // A Lottie repeatCount of 1 repeats the animation once, so it plays twice in total.
        findViewById<LottieAnimationView>(R.id.lottie_btn_anim).apply {
            setAnimation("anim/ele_clean_bottom_bg_anim.json")
            repeatCount = 1
            playAnimation()
        }

        // Only loaded here; it is played when data arrives, and its isAnimating state then works
        // as a guard against rerunning the scan.
        findViewById<LottieAnimationView>(R.id.lavQuick).apply {
            setAnimation("anim/ele_speed_up_top_anim.json")
        }

        // 加载数据
        model = QuickenModel()

        // An empty list is ignored, and a list that arrives while lavQuick is still animating is
        // dropped, so only one scan runs at a time.
        model.loadResults().observe(this, Observer<List<BoostAppInfo>> { apps ->
            if (apps.isEmpty()) {
                return@Observer
            }
            val lavQuick = findViewById<LottieAnimationView>(R.id.lavQuick)
            if (lavQuick.isAnimating) {
                return@Observer
            }

            // Shows the number of apps received, and the adapter listener later replaces it with
            // the count of checked apps.
            findViewById<TextView>(R.id.tvCount).text = apps.size.toString()
            lavQuick.playAnimation()
            animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_right)

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView?.layoutAnimation = animationController

            adapter.setData(apps)
            recyclerView?.scheduleLayoutAnimation()
            runScanAnimation(apps)
        })

        adapter = QuickenAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        // Called by the adapter with its list; the counter is rebuilt from scratch on each call,
        // so three of five checked shows "3".
        adapter.listener = {
            var count = 0
            for (info in it) {
                if (info.isChecked()) {
                    ++count
                }
            }

            findViewById<TextView>(R.id.tvCount).text = count.toString()
        }

        findViewById<TextView>(R.id.tvDesc).apply {
            kotlin.run {
                text = "款软件\n可加速"
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            EventStatistics.track("检测页返回", enterType)
            finish()
        }

        // Sums getMemorySize over the checked apps and moves on only when at least one is checked;
        // with none checked, a tap only records the event.
        findViewById<RelativeLayout>(R.id.flBottom).setOnClickListener {
            EventStatistics.track("加速点击", enterType)
            var size: Long = 0
            val list = adapter.data

            val selectedList = ArrayList<BoostAppInfo>()
            for (memoryInfo in list) {
                if (memoryInfo.isChecked()) {
                    selectedList.add(memoryInfo)
                    size += memoryInfo.getMemorySize()
                }
            }

            if (selectedList.isNotEmpty()) {
                val intent = Intent(this, EleSpeedUpAnimActivity::class.java)
                intent.putExtra("totalSize", size)
                intent.putExtra("enter_type", enterType)
                startActivity(intent)
                finish()
            }
        }
    }

    var scanFinished = false
    /**
     * Emits one tick every 300 ms, and take(list.size) limits the indices to 0 until size, so
     * list[number] stays in range; five apps complete after about 1500 ms.
     */
    private fun runScanAnimation(list: List<BoostAppInfo>) {
        Observable.interval(300, TimeUnit.MILLISECONDS).take(list.size.toLong()).map { num: Long -> num }
                .subscribeOn(WorkerSchedulers.scheduler())
                .observeOn(MainThreadSchedulers.scheduler()).subscribe(object : io.reactivex.Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // Ticks are observed on the main-thread scheduler, so the label can be updated
                    // directly.
                    override fun onNext(number: Long) {
                        findViewById<TextView>(R.id.tvScaning)?.apply {
                            text = "正在扫描：" + list[number.toInt()].getAppName()
                        }
                    }

                    override fun onError(e: Throwable) {
                        findViewById<LottieAnimationView>(R.id.lavQuick)?.cancelAnimation()
                        findViewById<LottieAnimationView>(R.id.lavQuick)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvScaning)?.visibility = View.GONE
                    }

                    // Hides the scan views and, 500 ms later, forwards whatever is checked, even a
                    // total of 0.
                    override fun onComplete() {
                        findViewById<LottieAnimationView>(R.id.lavQuick)?.cancelAnimation()
                        findViewById<LottieAnimationView>(R.id.lavQuick)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvScaning)?.visibility = View.GONE
                        scanFinished = true
                        ThreadUtil.postDelayed({
                            // The delayed task can outlive the activity, for example after
                            // iv_back, so a destroyed page must not start the next one.
                            if (isDestroyed) {
                                return@postDelayed
                            }
                            var totalMemorySize: Long = 0
                            val suggestMemoryInfoList: MutableList<BoostAppInfo> = ArrayList()

                            for (memoryInfo in adapter.data) {
                                if (memoryInfo.isChecked()) {
                                    suggestMemoryInfoList.add(memoryInfo)
                                    totalMemorySize += memoryInfo.getMemorySize()
                                }
                            }

                            //如果没有选中任何选项，则可以跳转到下一页
                            val intent = Intent(this@EleSpeedUpActivity, EleSpeedUpAnimActivity::class.java)
                            intent.putExtra("enter_type", enterType)
                            intent.putExtra("totalSize", totalMemorySize)
                            startActivity(intent)

                            EventStatistics.track("超时自动触发", enterType)
                            finish()
                        }, 500)
                    }

                })
    }

    override fun initData() {

    }

    /**
     * super is not called, so the back key only records an event and the page stays open; iv_back
     * is the way out.
     */
    override fun onBackPressed() {
        EventStatistics.track("检测页返回", enterType)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // Assumes initView ran, since model is lateinit.
        model.release()
        disposable = null
    }
}
