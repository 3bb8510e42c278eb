/*
 * Plays a cleaning animation that shows the freed size, loads a full-screen ad and a bottom
 * banner, and then opens EleCleanResultActivity with the size text and entry type. initView
 * formats the size, starts a worker thread that feeds fake scan paths to a Handler, and starts the
 * Lottie animation. initData loads the two ads. The flags animationFinished, adLoaded, adFailed
 * and bannerLoaded are written by the ad callbacks and by onAnimationEnd. Each side reads them to
 * decide whether it fills an ad or opens the result page.
 */
package com.quavafen.batterymaster.module.realpage

import android.animation.Animator
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.scenead.SceneTipHelper
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import unnamed.ThreadUtil
import unnamed.SizeFormatter
import util.EventStatistics
import java.util.UUID
import java.util.concurrent.Executors

/**
 * @title : 清理页面
 */
class EleCleanAnimActivity : BaseActivity() {
    /**
     * Created in createScanHandler and used by the scan worker thread to pass path strings to the
     * thread that created it.
     */
    private var uiHandler: Handler? = null
    /**
     * Set to true only in onAnimationEnd. The scan loop stops when it turns true, and the ad
     * callbacks fill at once once it is true.
     */
    private var animationFinished = false
    var ad: AdWorker? = null
    /**
     * Set by the full-screen ad listener and read by onAnimationEnd and its 5-second fallback.
     */
    var adLoaded = false
    var adFailed = false
    var bannerAd: AdWorker? = null
    /**
     * Lets onAnimationEnd fill a banner that loaded while the animation was still running.
     */
    var bannerLoaded = false

    /**
     * Tags scan messages so handleMessage acts only on these.
     */
    private val scanMessageWhat = 100086
    /**
     * Number and unit joined together, passed to the result page as "dataString".
     */
    var sizeText:String = ""
    /**
     * Read from the "enter_type" extra, or empty if the extra is absent. It is sent with every
     * tracked event and forwarded to the result page.
     */
    var enterType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_clean_anim
    }

    override fun initData() {
        ad = AdWorker(this, SceneAdRequest("20002"))
        ad?.setListener(object : SimpleAdListener() {
            override fun onAdShowed() {
                val message = getString(R.string.battery_clean_video_tip)
                SceneTipHelper.getInstance(this@EleCleanAnimActivity).showTip(message, R.drawable.icon_home_warning_img)
            }

            override fun onVideoFinish() {
                SceneTipHelper.getInstance(this@EleCleanAnimActivity).hideTip()
            }

            // Before the animation ends this only records adLoaded and tracks an event;
            // onAnimationEnd then fills the ad after 2 seconds.
            override fun onAdLoaded() {
                super.onAdLoaded()
                adLoaded = true
                animationFinished?.let {
                    if (it) {
                        ad?.fillAd(this@EleCleanAnimActivity)
                    } else {
                        EventStatistics.track("动画中止",enterType)
                    }
                }
            }

            override fun onAdFailed(errorMessage: String?) {
                super.onAdFailed(errorMessage)
                adFailed = true
                // After the animation has ended the fallback skips a failed interstitial, so the
                // result page opens here, unless the fallback has already opened it.
                if (animationFinished && !isFinishing) {
                    val intent = Intent(this@EleCleanAnimActivity, EleCleanResultActivity::class.java)
                    intent.putExtra("dataString", sizeText)
                    intent.putExtra("enter_type", enterType)
                    startActivity(intent)
                    finish()
                }
            }

            // Closing the ad is the normal way to reach the result page.
            override fun onAdClosed() {
                super.onAdClosed()
                val intent = Intent(this@EleCleanAnimActivity, EleCleanResultActivity::class.java)
                intent.putExtra("dataString", sizeText)
                intent.putExtra("enter_type", enterType)
                startActivity(intent)
                finish()
            }

        })
        ad?.load()


        val parameters = AdWorkerParams()
        parameters.setBannerContainer(findViewById(R.id.fl_ad_bottom))
        // The bottom banner is filled at once only after the animation; otherwise onAnimationEnd
        // fills it through bannerLoaded.
        bannerAd = AdWorker(this, SceneAdRequest("2112"), parameters, object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                findViewById<FrameLayout>(R.id.fl_ad_bottom)?.visibility = View.VISIBLE
                bannerLoaded = true
                animationFinished?.let {
                    if (it) {
                        bannerAd?.fillAd(this@EleCleanAnimActivity)
                    }
                }
            }
        })
        bannerAd?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The workers are nulled so that delayed fillAd calls through ad?/bannerAd? do nothing
        // after destroy.
        ad?.destroy()
        ad = null
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun initView() {
        enterType = intent.getStringExtra("enter_type") ?: ""

        // Defaults to 0 when the extra is missing. Element 0 of the formatted result goes to the
        // number label and element 1 to the unit label.
        val sizeNum = intent.getLongExtra("sizeNum", 0)
        val size =SizeFormatter.formatSize(sizeNum, 1)
        findViewById<TextView>(R.id.tv_size_num)?.text = size[0]
        findViewById<TextView>(R.id.tv_size_num_util)?.text = size[1]
        val typeface = Typeface.createFromAsset(assets, "DIN Alternate Bold.ttf")
        findViewById<TextView>(R.id.tv_size_num).typeface = typeface


        // For example, elements "1.5" and "GB" give "1.5GB".
        sizeText = size[0].toString() + size[1].toString()
        // The handler is created before the loop starts because the loop skips posting while
        // uiHandler is null.
        createScanHandler()
        startScanAnimation()
        startLottieAnimation()
    }

    // Posts random fake file paths to the scan label until the animation has finished
    private fun startScanAnimation() {
        Executors.newSingleThreadExecutor().execute(Runnable {
            while (!animationFinished) {
                // Math.random() is in [0,1), so segmentCount is 2, 3 or 4.
                val segmentCount = (2 + 3 * Math.random()).toInt()
                val uuid = UUID.randomUUID().toString().replace("-".toRegex(), "")
                // The dash-free UUID has 32 characters, so the path is 16 (segmentCount 2), 20 (3) or
                // 24 (4) characters long.
                val subLength = uuid.length / segmentCount * (segmentCount - 1)
                val path = uuid.substring(0, subLength)
                uiHandler?.let {
                    val message = it.obtainMessage()
                    message.what = scanMessageWhat
                    message.obj = path
                    it.sendMessage(message)
                }
                try {
                    // About ten label updates per second.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun createScanHandler() {
        // The no-argument Handler binds to the looper of the thread that calls createScanHandler,
        // so handleMessage runs there and can touch views.
        uiHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // The worker may still post after destroy, so those messages are dropped.
                if (isDestroyed) {
                    return
                }
                if (msg.what == scanMessageWhat) {
                    val scanTitle = "扫描中：/storage/emulated/0/.../.../" + msg.obj
                    findViewById<TextView>(R.id.tv_scen_file).text = scanTitle

                }
            }
        }
    }

    private fun startLottieAnimation() {
        findViewById<LottieAnimationView>(R.id.lottie_clean_anim).setAnimation("anim/ele_clean_anim_loading.json")
        // A repeatCount of 1 plays the animation twice before onAnimationEnd fires.
        findViewById<LottieAnimationView>(R.id.lottie_clean_anim).repeatCount = 1
        findViewById<LottieAnimationView>(R.id.lottie_clean_anim).playAnimation()
        findViewById<LottieAnimationView>(R.id.lottie_clean_anim).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // This stops the scan loop and makes later ad loads fill at once.
                animationFinished = true
                EventStatistics.track("动画完成",enterType)
                findViewById<RelativeLayout>(R.id.rl_anim_loading)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_anim_finish)?.visibility = View.VISIBLE
                // If the full-screen ad has already failed, the page goes straight to the result
                // and skips the banner and both timers.
                if (adFailed) {
                    val intent = Intent(this@EleCleanAnimActivity, EleCleanResultActivity::class.java)
                    intent.putExtra("dataString", sizeText)
                    intent.putExtra("enter_type", enterType)
                    startActivity(intent)
                    finish()
                    return
                }
                if (bannerLoaded) {
                    bannerAd?.fillAd(this@EleCleanAnimActivity)
                }
                if (adLoaded) {
                    // The loaded ad is shown 2000 ms after the animation ends.
                    ThreadUtil.postDelayed(Runnable {ad?.fillAd(this@EleCleanAnimActivity)}, 2000)
                }

                // Falls back to the result page if the interstitial has not loaded after 5 seconds
                ThreadUtil.postDelayed(Runnable {
                    // A failure is handled by onAdFailed, and a loaded ad reaches the result page
                    // through onAdClosed. Only an ad that is still pending after 5000 ms leads
                    // here. For example, if the ad loads 3 s after the end, onAdLoaded fills it at
                    // once and this check returns.
                    if (adFailed) {
                        return@Runnable
                    }
                    if (adLoaded) {
                        return@Runnable
                    }
                    val intent = Intent(this@EleCleanAnimActivity, EleCleanResultActivity::class.java)
                    intent.putExtra("dataString", sizeText)
                    intent.putExtra("enter_type", enterType)
                    startActivity(intent)
                    finish()
                }, 5000)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    /**
     * The body is empty and super is not called, so Back cannot leave the page during the
     * animation.
     */
    override fun onBackPressed() {}



}
