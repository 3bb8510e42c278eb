/*
 * Builds the "mine" settings screen: initView shows the debug row only in test mode, binds every
 * row's click handler and starts a banner ad load. Rows either start an activity, open a web page
 * through the ARouter route "/web/CommonWebViewPage" with "title" and "html" extras, or stack a
 * fragment over the screen through showSecondaryPage. The ad worker is kept in a field so its load
 * callback can fill the banner container once an ad arrives. Every click handler ends by reporting
 * the tapped view to Sensors Data auto-tracking.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.abcde.something.ui.activity.XmossDemoActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.quavafen.base.test.TestConfig
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.fragment.DebugEntranceFragment
import com.quavafen.batterymaster.module.realpage.fragment.NotificationSettingFragment
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import unnamed.NetConstant
import util.ApiHelper

class MineActivity : BaseActivity() {

    /**
     * Null until loadAd runs; kept as a field so the onAdLoaded callback fills ads through the
     * same worker that loaded them.
     */
    var sceneAd: AdWorker? = null

    /**
     * Makes the container frame visible before adding the fragment on top of the screen, tagged
     * with its simple class name. Because the transaction is added to the back stack, Back pops
     * the fragment instead of finishing the activity. Each call adds a new instance, so tapping a
     * row twice stacks two fragments.
     */
    private fun showFragment(fragment: Fragment) {
        findViewById<FrameLayout>(R.id.fl_fragment_container).visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(com.obraren.batterymaintenance.R.id.fl_fragment_container, fragment, fragment.javaClass.simpleName)
            .addToBackStack(null)
            .show(fragment)
            .commit()
    }

    private fun showSecondaryPage(targetPage: SecondaryPage) {
        when (targetPage) {
            SecondaryPage.NOTIFICATION_SETTING -> {
                showFragment(NotificationSettingFragment())
            }

            SecondaryPage.DEBUG_ENTRANCE -> {
                showFragment(DebugEntranceFragment())
            }

            else -> {}
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including Back, so leaving always uses no enter animation and
        // the slide-out exit animation.
        overridePendingTransition(0, R.anim.slid_left_outn)
    }

    override fun initData() {}
    override fun getLayoutId(): Int {
        return R.layout.activity_real_mine
    }

    override fun initView() {
        // The debug row stays hidden outside test mode, though its click handler is still bound
        // below.
        if (TestConfig.isTestMode()) {
            findViewById<RelativeLayout>(R.id.rl_real_debug_entrance).visibility = View.VISIBLE
        }
        bindClickListeners()
        loadAd()
    }

    /**
     * The worker is built with the banner container set in its params and gets its listener before
     * load is called, so the loaded callback is in place before any result can arrive; fillAd then
     * puts the ad into fl_container.
     */
    private fun loadAd() {
        val params = AdWorkerParams()
        params.setBannerContainer(findViewById<FrameLayout>(R.id.fl_container))
        val request = SceneAdRequest("15")
        sceneAd = AdWorker(this, request, params)
        sceneAd?.setListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                sceneAd?.fillAd(this@MineActivity)
            }
        })
        sceneAd?.load()
    }

    private fun bindClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_close_btn).setOnClickListener { v: View ->
            finish()
            overridePendingTransition(0, R.anim.slid_left_outn)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // 关于App
        findViewById<RelativeLayout>(R.id.rl_real_mine_about_us).setOnClickListener { v: View ->
            v.context.startActivity(Intent(v.context, AboutAppActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 测试环境下打开演示页
        findViewById<TextView>(R.id.tv_text).setOnClickListener { v: View ->
            if (TestConfig.isTestMode()) {
                // Only in test mode the demo activity replaces this screen, which finishes right
                // after starting it; outside test mode the tap does nothing but is still tracked.
                startActivity(Intent(this@MineActivity, XmossDemoActivity::class.java))
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // 通知设置
        findViewById<RelativeLayout>(R.id.rl_real_notification_setting).setOnClickListener { v: View ->
            showSecondaryPage(SecondaryPage.NOTIFICATION_SETTING)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        //Debug 测试入口
        findViewById<RelativeLayout>(R.id.rl_real_debug_entrance).setOnClickListener { v: View ->
            showSecondaryPage(SecondaryPage.DEBUG_ENTRANCE)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // 意见反馈
        findViewById<RelativeLayout>(R.id.rl_feed_back).setOnClickListener { v: View ->
            val url: String = ApiHelper.getWebUrl("huyi_frontend_service/common?funid=11&appid=1")
            ARouter.getInstance()
                .build("/web/CommonWebViewPage")
                .withString("title", getString(R.string.setting_feedback))
                .withString("html", url)
                .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // 用户协议
        findViewById<RelativeLayout>(R.id.rl_user_agreement).setOnClickListener { v: View ->
            ARouter.getInstance()
                .build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                .withString("html", NetConstant.NET_REAL_USER_AGREEMENT)
                .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // 隐私政策
        findViewById<RelativeLayout>(R.id.rl_real_mine_conceal).setOnClickListener { v: View ->
            ARouter.getInstance()
                .build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                .withString("html", NetConstant.NET_REAL_PRIVATE_POLICY)
                .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Picks which fragment showSecondaryPage stacks over the screen.
     */
    enum class SecondaryPage {
        NOTIFICATION_SETTING,
        DEBUG_ENTRANCE
    }
}
