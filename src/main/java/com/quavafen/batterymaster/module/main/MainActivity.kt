/*
 * Hosts the app's main paged screen, reached through the ARouter path /main/MainPage. initData
 * creates a MainViewModel, observes its tab list and starts loading; each list that arrives
 * reaches TabListObserver, which shows the error view for an empty list or otherwise builds the
 * tab fragments, a new MainSectionsPagerAdapter and the pager wiring, then selects the tab named
 * by the injected tabName or tabId. onNewIntent re-injects those fields from the new intent and
 * selects again. While the activity exists it is registered with EventBus, and the first ad
 * message builds one AdWorker that later messages reuse.
 */
package com.quavafen.batterymaster.module.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import bean.AdMainWorkMsgBean
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.quavafen.base.ui.BaseActivity
import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.launch.LaunchTracker
import com.quavafen.batterymaster.module.main.adapter.MainSectionsPagerAdapter
import com.quavafen.batterymaster.module.main.bean.MainTabBean
import com.quavafen.batterymaster.module.main.view.MainTabView
import com.quavafen.batterymaster.module.main.view.NoSlideViewPager
import com.quavafen.batterymaster.module.realpage.EleSaveActivity
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import kotlin.jvm.JvmField
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.NotificationBlockChecker
import util.BatteryInfoManager
import util.EventStatistics

@Route(path = "/main/MainPage")
class MainActivity : BaseActivity() {

    /**
     * Filled by ARouter injection from the intent extra tabName; it takes priority over tabId and
     * is cleared after one selection.
     */
    @JvmField
    @Autowired(name = "tabName")
    var tabName: String? = null

    private var adController: AdWorker? = null
    private var sectionsPagerAdapter: MainSectionsPagerAdapter? = null

    private var fragments: List<BaseFragment>? = null

    private var currentPosition = 0
    private var viewModel: MainViewModel? = null

    var loadingView: LottieAnimationView? = null

    /**
     * Defaults to -1, which matches a page only if that page's key_tab_id is -1.
     */
    @JvmField
    @Autowired(name = "tabId")
    var tabId = -1

    @JvmField
    @Autowired(name = "tabIndex")
    var tabIndex = -1

    /**
     * 根据tabId选择tab
     */
    private fun selectTabById(tabId: Int) {
        if (findViewById<NoSlideViewPager?>(R.id.view_pager) == null || sectionsPagerAdapter == null) {
            return
        }

        // Scans pages in order and stops at the first match; pages without arguments are skipped.
        for (position in 0 until (sectionsPagerAdapter?.count ?: 0)) {
            val fragment: Fragment? = sectionsPagerAdapter?.getItem(position)
            val arguments: Bundle? = fragment?.arguments
            if (arguments != null) {
                val pageTabId: Int = arguments.getInt("key_tab_id")
                // Tab ids 0 and 31 count as the same tab in either direction. Bundle.getInt
                // returns 0 for a missing key, so a page without key_tab_id also matches a request
                // for 0 or 31.
                if (pageTabId == tabId || (pageTabId == 0 && tabId == 31) || (tabId == 0 && pageTabId == 31)) {
                    findViewById<NoSlideViewPager>(R.id.view_pager).setCurrentItem(position, true)
                    return
                }
            }
        }
    }

    /**
     * 根据tabName选择tab
     */
    private fun selectTabByName(name: String) {
        if (findViewById<NoSlideViewPager?>(R.id.view_pager) == null || sectionsPagerAdapter == null) {
            return
        }

        for (position in 0 until (sectionsPagerAdapter?.count ?: 0)) {
            val fragment: Fragment? = sectionsPagerAdapter?.getItem(position)
            val arguments: Bundle? = fragment?.arguments
            if (arguments != null) {
                val tabName = arguments.getString("key_tab_name")
                // getString gives null for a page without key_tab_name, which never equals the
                // non-null name.
                if (tabName == name) {
                    findViewById<NoSlideViewPager>(R.id.view_pager).setCurrentItem(position, true)
                    return
                }
            }
        }
    }

    /**
     * tabId is never reset here, so every later tab list update selects by that id again; a
     * tabName that matches no page selects nothing and does not fall back to tabId.
     */
    private fun selectPendingTab() {
        if (tabName != null) {
            selectTabByName(tabName!!)
            tabName = null
        } else {
            selectTabById(tabId)
        }
    }

    override fun initData() {
        viewModel = MainViewModel(applicationContext).apply {
            getTabList().observe(this@MainActivity, TabListObserver(this, this@MainActivity))
            loadTabs()
            checkNewUser()
        }
    }

    @Subscribe
    fun onAdMsgEvent(mainWorkMsgBean: AdMainWorkMsgBean?) {
        // The controller is built once, from the first event's message. Later events reuse it and
        // only call fillAd again.
        if (adController == null) {
            // The request is built from the first event's message only; the messages of later
            // events are not read.
            adController = AdWorker(this@MainActivity, SceneAdRequest(mainWorkMsgBean?.getAdMsg()))
            adController?.setListener(object : SimpleAdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adController?.fillAd(this@MainActivity)
                }
            })
            // Loading starts once; when it finishes, onAdLoaded fills the ad into this activity,
            // in addition to the fillAd call below that runs for every event.
            adController?.load()
        }
        adController?.fillAd(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy limits delivery of ad messages to this
        // activity's lifetime.
        EventBus.getDefault().register(this)
        // The battery info singleton receives this activity's lifecycle events.
        lifecycle.addObserver(BatteryInfoManager.getInstance())

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first, because ARouter's inject reads the extras of getIntent;
        // without it tabName and tabId would come from the old intent.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        selectPendingTab()
    }

    override fun initView() {
        // Entry into home is tracked on every call; the return event is tracked as well once the
        // launch flow has been marked finished.
        LaunchTracker.trackEnterHome()
        if (LaunchTracker.isFinishTracked()) {
            LaunchTracker.trackReturnHome()
        }
        findViewById<View>(R.id.error_view).visibility = View.GONE
        // The Lottie view sits inside the included loading layout and plays until TabListObserver
        // receives a tab list.
        loadingView =
            findViewById<View>(R.id.loading_view).findViewById(R.id.include_loading_view)
        findViewById<View?>(R.id.loading_view)?.visibility = View.VISIBLE
        loadingView?.setAnimation("anim/battery_loading_anim.json")
        loadingView?.playAnimation()

        fragments = ArrayList()
        // Link the tab view with the view pager.
        findViewById<MainTabView>(R.id.tab_view).setupWithViewPager(
            findViewById(
                R.id.view_pager
            )
        )

        // 页面切换监听
        findViewById<NoSlideViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (findViewById<MainTabView>(R.id.tab_view) == null) {
                    return
                }
                val mainTab = findViewById<MainTabView>(R.id.tab_view).getTabBean(position)
                // currentPosition changes on every page selection, even when the tab view has no
                // bean for that position; the statistics event is sent only when it has one.
                currentPosition = position

                if (mainTab != null) {
                    EventStatistics.trackTabSelected(mainTab.title)
                }
            }
        })

        findViewById<View>(R.id.error_view).findViewById<View>(R.id.no_network_retry_view)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (viewModel != null) {
                        // Retrying reloads the tabs; the result comes back through
                        // TabListObserver, which shows or hides the error view again.
                        viewModel!!.loadTabs()
                    }
                }
            })

        EventStatistics.trackMainPageShow()
    }

    /**
     * A nested class holds no implicit reference to the activity, so the activity is passed in and
     * every view and field is reached through it.
     */
    private class TabListObserver(
        private val model: MainViewModel,
        private val activity: MainActivity
    ) : Observer<List<MainTabBean>> {
        override fun onChanged(t: List<MainTabBean>) {
            // An empty list means there are no tabs to show, so the error view with its retry
            // button replaces the loading animation.
            if (t.isEmpty()) {
                activity.findViewById<View>(R.id.error_view).visibility = View.VISIBLE
                if (activity.loadingView?.isAnimating!!) {
                    activity.loadingView?.cancelAnimation()
                }
                activity.findViewById<View?>(R.id.loading_view)?.visibility = View.GONE
            } else {
                activity.findViewById<View>(R.id.error_view).visibility = View.GONE
                if (activity.loadingView?.isAnimating!!) {
                    activity.loadingView?.cancelAnimation()
                }
                activity.findViewById<View?>(R.id.loading_view)?.visibility = View.GONE
                // Every non-empty update builds fresh fragments and a fresh adapter, replacing
                // those from the previous update.
                activity.findViewById<MainTabView>(R.id.tab_view).initTabs(t)
                activity.fragments = model.createFragments(t)
                activity.sectionsPagerAdapter =
                    MainSectionsPagerAdapter(activity.supportFragmentManager)
                activity.sectionsPagerAdapter?.setFragments(activity.fragments)


                activity.findViewById<MainTabView>(R.id.tab_view)
                    .setPagerAdapter(activity.sectionsPagerAdapter)
                activity.findViewById<NoSlideViewPager>(R.id.view_pager).adapter =
                    activity.sectionsPagerAdapter
                // The offscreen limit equals the page count, so no page falls outside the limit
                // however far the user switches.
                activity.findViewById<NoSlideViewPager>(R.id.view_pager).offscreenPageLimit =
                    activity.fragments!!.size
                activity.sectionsPagerAdapter?.notifyDataSetChanged()
                activity.findViewById<MainTabView>(R.id.tab_view).refreshTabs(t)
                // Selection runs last, once the pager has its adapter and pages to search.
                activity.selectPendingTab()

            }

            // This runs on every tab list update, empty or not, but registers the observer only
            // once, so the newbie page opens once. It opens only for a new user when
            // notifications are not blocked.
            if (!model.getIsNewUser().hasObservers()) model.getIsNewUser().observe(activity, object : Observer<Boolean> {

                // Runs for each value the new-user flag emits; observing with the activity as
                // owner stops delivery once it is destroyed.
                override fun onChanged(isNewUser: Boolean) {
                    if (!NotificationBlockChecker.isBlocked()) {
                        if (isNewUser) {
                            // LaunchTracker records the newbie flow before EleSaveActivity opens,
                            // with an enter_type extra naming the entry point.
                            LaunchTracker.startNewbieFlow()
                            val intent = Intent(activity, EleSaveActivity::class.java)
                            intent.putExtra("enter_type", "首页主按钮")
                            activity.startActivity(intent)
                        }
                    }

                }
            })


        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main


    companion object {
        const val MAX_SIZE = 1024
    }
}
