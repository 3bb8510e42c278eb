/*
 * Builds the home screen of a battery tool. onCreateView wires buttons that open feature
 * activities, and onViewCreated sets up a top ViewPager2 with its page indicator. onResume
 * refreshes three status cards and the top content. Each card shows either a value or a "done"
 * state, and in the done state it schedules one Runnable through AsyncRunner that switches the
 * card back once ten minutes have passed since the stored action time. Battery level from
 * ChargeManager picks the background image and is rebroadcast as a sticky EventBus event, while
 * FlowAdStateEvent results decide whether the top ad page stays.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.adapter.HomeTopViewPagerAdapter
import com.quavafen.batterymaster.module.realpage.fragment.HomeTopAdFragment
import com.quavafen.batterymaster.module.realpage.fragment.HomeTopFragment
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obbevan.chargelibrary.ChargeManager
import com.obbevan.chargelibrary.listeners.ChargeListener
import com.obbevan.chargelibrary.utils.ChargeUtils
import com.zhpan.indicator.IndicatorView
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import unnamed.BatteryStateEvent
import unnamed.FlowAdStateEvent
import unnamed.AsyncRunner
import unnamed.BatteryStatusUtils
import util.AppSwitches
import util.BatteryInfoManager
import util.EventStatistics
import util.RandomUtils

class HomeFragment : BaseFragment() {

    /**
     * Created in onViewCreated before setupTopPager runs, because setupTopPager, the refresh of
     * the top content and the ad event handler all read it; touching it earlier throws.
     */
    private lateinit var mVpAdapter: HomeTopViewPagerAdapter
    var mHomeAd: AdWorker? = null
    var isAdShow = false
    lateinit var mAdWrapper: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Only click handlers are attached here; content that depends on state is filled later, in
        // onViewCreated and onResume, once requireView() is valid.
        val mView = inflater.inflate(R.layout.fragment_real_home, container, false)
        mView.findViewById<TextView>(R.id.tv_ele_clean_jump).setOnClickListener {
            // 电池清理
            val intent = Intent(context, EleCleanActivity::class.java)
            // The "enter_type" extra tells the opened activity which entry point launched it; the
            // bottom cards below pass a different value for the same key.
            intent.putExtra("enter_type", "首页")
            startActivity(intent)
        }
        mView.findViewById<TextView>(R.id.tv_speed_up_now).setOnClickListener {
            // 立即加速
            val intent = Intent(context, EleSpeedUpActivity::class.java)
            intent.putExtra("enter_type", "首页")
            startActivity(intent)
        }

        mView.findViewById<ImageView>(R.id.iv_mine_menu).setOnClickListener {
            startActivity(Intent(context, MineActivity::class.java))
            // Replaces the default transition so the settings screen slides in from the left.
            activity?.overridePendingTransition(R.anim.slid_left_in, R.anim.exit_anim)
        }

        mView.findViewById<LinearLayout>(R.id.ll_save_power).setOnClickListener {
            EventStatistics.trackFunctionClick("省电模式")
            startActivity(Intent(context, EleSaveModeActivity::class.java))
        }

        mView.findViewById<LinearLayout>(R.id.ll_check_temperature).setOnClickListener {
            EventStatistics.trackFunctionClick("电池降温")
            // The click is recorded twice, once as a generic function click and once as a
            // lower-temperature entry event tagged with the bottom-of-home source.
            EventStatistics.trackLowerTempEntry("入口点击", "首页底部", "")
            val intent = Intent(context, EleLowerTempActivity::class.java)
            intent.putExtra("enter_type", "首页底部")
            startActivity(intent)
        }

        mView.findViewById<LinearLayout>(R.id.ll_battery_evaluation).setOnClickListener {
            EventStatistics.trackFunctionClick("电池测评")
            val intent = Intent(context, BatteryEvaluationActivity::class.java)
            intent.putExtra("enter_type", "首页底部")
            startActivity(intent)
            EventStatistics.trackEvaluationEntry("入口点击", "首页底部", "")
        }

        return mView
    }


    override fun onBackPressed(): Boolean {
        return false;
    }

    /**
     * Written by setUserVisibleHint and read by the charge listener, which changes the background
     * only while this flag is true.
     */
    var isUserVisible: Boolean = false
    /**
     * This can be called while there is no view. viewCreated keeps refreshTopContent, which relies
     * on requireView(), from running until onViewCreated sets it and after onDestroyView clears it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isUserVisible = isVisibleToUser
        if (isVisibleToUser && viewCreated) {
            refreshTopContent();
        }
    }

    /**
     * True only between onViewCreated and onDestroyView; setUserVisibleHint checks it before
     * touching views.
     */
    private var viewCreated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        this.mVpAdapter = HomeTopViewPagerAdapter(this)
        // Registration here is paired with the unregister in onDestroyView, so FlowAdStateEvent is
        // handled only while a view exists for requireView().
        EventBus.getDefault().register(this)
        registerChargeListener()
        setupTopPager()
        refreshHomeCards()
    }

    override fun onResume() {
        super.onResume()
        //准备刷新内容
        refreshHomeCards()
        registerChargeListener()
        // Safe to call requireView() here because onResume always comes after onViewCreated for an
        // attached view.
        refreshTopContent()
    }

    /**
     * 配置顶部viewpager
     */
    private fun setupTopPager() {
        val vpTop = requireView().findViewById<ViewPager2>(R.id.vp_top)
        vpTop.adapter = mVpAdapter
        // The pager starts with one normal page; the ad page is added later by showAdPage.
        mVpAdapter.addFragment(HomeTopFragment())

        val homeIndicator = requireView().findViewById<IndicatorView>(R.id.indicator_view)
        // A color of -1 is opaque white as an ARGB int, and the second argument is white at about
        // half opacity.
        homeIndicator.setSliderColor(
            -1,
            Color.parseColor("#80ffffff")
        )
        homeIndicator.setNormalColor(Color.parseColor("#80ffffff"))
        homeIndicator.setCheckedColor(-1)
        homeIndicator.setSliderWidth(homeIndicator.resources.getDimension(R.dimen.cpt_8dp))
        homeIndicator.setSliderGap(homeIndicator.resources.getDimension(R.dimen.cpt_8dp))
        homeIndicator.setSlideMode(3)
        homeIndicator.setIndicatorStyle(0)
        // The page count is read now, when it is 1; onHomeTopAdFailedEvent sets it again after an
        // ad page is added.
        homeIndicator.setPageSize(mVpAdapter.itemCount)
        homeIndicator.notifyDataChanged()

        // Forwards pager scrolling and selection to the indicator so the slider follows the swipe.
        requireView().findViewById<ViewPager2>(R.id.vp_top)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<IndicatorView>(R.id.indicator_view)
                        .onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<IndicatorView>(R.id.indicator_view)
                        .onPageSelected(position)
                }
            })
    }

    /**
     * 刷新首页卡片信息
     */
    private fun refreshHomeCards() {
        // When the switch is on, none of the three cards is refreshed and they keep their layout
        // defaults.
        if (!AppSwitches.enabled) {
            refreshLowerTemp()
            refreshGarbageCleanCard()
            refreshSpeedUpCard()
        }
    }

    /**
     * 刷新电池降温卡片
     */
    private fun refreshLowerTemp() {
        if (BatteryStatusUtils.isLowerTempExpired()) {
            //有数据
            view?.findViewById<TextView>(R.id.tv_lower_temp_num)?.text =
                String.format(Locale.CHINA, "%.1f", BatteryInfoManager.getInstance().temperature)
            // This branch uses requireView() because it runs synchronously from onViewCreated or
            // onResume, while the delayed Runnable below uses view?. since the view may be gone
            // when it fires.
            requireView().findViewById<LinearLayout>(R.id.ll_lower_temp_check_num).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_lower_temp_nor_num).visibility =
                View.GONE
        } else {
            //距上次降温满10分钟后再显示温度数据
            view?.findViewById<TextView>(R.id.tv_lower_temp_nor_num)?.text = "已降温"
            requireView().findViewById<LinearLayout>(R.id.ll_lower_temp_check_num).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_lower_temp_nor_num).visibility =
                View.VISIBLE

            // The null check keeps at most one timer pending per card, even though onResume calls
            // this repeatedly; the Runnable clears the field itself when it runs.
            if (lowerTempTask == null) {
                lowerTempTask =
                    Runnable {
                        view?.findViewById<TextView>(R.id.tv_lower_temp_num)?.text =
                            String.format(
                                Locale.CHINA,
                                "%.1f",
                                BatteryInfoManager.getInstance().temperature
                            )
                        view?.findViewById<LinearLayout>(R.id.ll_lower_temp_check_num)
                            ?.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_lower_temp_nor_num)?.visibility =
                            View.GONE

                        lowerTempTask = null
                    }
                // The delay is the rest of a 600000 ms window. For example, if the last cooling
                // was 4 minutes (240000 ms) ago, the card switches after 600000 − 240000 = 360000
                // ms, six minutes.
                AsyncRunner.postDelayed(
                    lowerTempTask,
                    10 * 60 * 1000 - (System.currentTimeMillis() - BatteryStatusUtils.getLowerTempTime())
                )
            }
        }
    }

    /**
     * 刷新手机加速卡片
     */
    private fun refreshSpeedUpCard() {
        if (BatteryStatusUtils.isSpeedUpExpired()) {
            //已有数据
            view?.findViewById<LinearLayout>(R.id.ll_speed_up_nor)?.visibility =
                View.VISIBLE
            // A new random percentage is chosen on every refresh, so the number can differ after
            // each resume.
            view?.findViewById<TextView>(R.id.tv_speed_up_num)?.text =
                RandomUtils.randomInt(65, 89).toString() + "%"
            view?.findViewById<TextView>(R.id.tv_speed_up_allow)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_speed_up_nor)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_speed_up_allow)?.visibility = View.VISIBLE

            if (speedUpTask == null) {
                speedUpTask =
                    Runnable {
                        view?.findViewById<LinearLayout>(R.id.ll_speed_up_nor)?.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_speed_up_num)?.text =
                            RandomUtils.randomInt(65, 89).toString() + "%"
                        view?.findViewById<TextView>(R.id.tv_speed_up_allow)?.visibility =
                            View.GONE

                        speedUpTask = null
                    }
                // Same rest-of-ten-minutes delay as the cooling card, measured from
                // BatteryStatusUtils.getSpeedUpTime().
                AsyncRunner.postDelayed(
                    speedUpTask,
                    10 * 60 * 1000 - (System.currentTimeMillis() - BatteryStatusUtils.getSpeedUpTime())
                )
            }
        }

    }

    var pendingTask: Runnable? = null
    var lowerTempTask: Runnable? = null
    var garbageCleanTask: Runnable? = null
    var speedUpTask: Runnable? = null


    /**
     * 刷新顶部内容
     */
    private fun refreshTopContent() {
        // Decides between removing and adding the ad page; it is called from onResume and from
        // setUserVisibleHint once the view exists.
        if (BatteryStatusUtils.shouldHideTopAd()) {
            resetTopPager()
        } else {
            showAdPage()
        }
    }

    private fun resetTopPager() {
        // Hiding the indicator leaves only the normal page visible, so page dots would be
        // meaningless.
        mVpAdapter.removeTopAd()
        requireView().findViewById<IndicatorView>(R.id.indicator_view).visibility = View.GONE
    }

    /**
     * 显示广告页面
     */
    private fun showAdPage() {
        // The indicator is not resized here; that happens in onHomeTopAdFailedEvent when the ad
        // reports success.
        mVpAdapter.addFragment(HomeTopAdFragment())
        val topAdIndex = mVpAdapter.indexOfTopAd()
        // indexOfTopAd returns -1 when no ad page is in the adapter, and then the current page is
        // left unchanged.
        if (topAdIndex != -1) {
            requireView().findViewById<ViewPager2>(R.id.vp_top)
                .setCurrentItem(topAdIndex)
        }
    }

    /**
     * 刷新垃圾清理卡片
     */
    private fun refreshGarbageCleanCard() {
        if (BatteryStatusUtils.isGarbageCleanExpired()) {
            // 手机需要清理
            view?.findViewById<LinearLayout>(R.id.ll_garbage_clean_nor)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_garbage_clean_allow)?.visibility =
                View.GONE
            // The integer is divided by 100 as a float, so 150 becomes 1.5 and displays as
            // "1.5GB".
            view?.findViewById<TextView>(R.id.tv_garbage_clean_num)?.text =
                (RandomUtils.randomInt(40, 281).toFloat() / 100).toString() + "GB"

        } else {
            // 手机很干净
            view?.findViewById<LinearLayout>(R.id.ll_garbage_clean_nor)?.visibility =
                View.GONE
            view?.findViewById<TextView>(R.id.tv_garbage_clean_allow)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_garbage_clean_allow)?.text = "手机很干净"

            // One pending Runnable at most, as with the other cards; the delay counts from
            // BatteryStatusUtils.getGarbageCleanTime().
            if (garbageCleanTask == null) {
                garbageCleanTask =
                    Runnable {
                        view?.findViewById<LinearLayout>(R.id.ll_garbage_clean_nor)?.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_garbage_clean_allow)?.visibility =
                            View.GONE
                        view?.findViewById<TextView>(R.id.tv_garbage_clean_num)?.text =
                            (RandomUtils.randomInt(40, 281).toFloat() / 100).toString() + "GB"

                        garbageCleanTask = null
                    }
                AsyncRunner.postDelayed(
                    garbageCleanTask,
                    10 * 60 * 1000 - (System.currentTimeMillis() - BatteryStatusUtils.getGarbageCleanTime())
                )
            }
        }
    }

    private fun registerChargeListener() {
        // Paints the background at once from the current level, so it is correct before the first
        // charge callback arrives.
        updateBackgroundByBattery(ChargeUtils.getBatteryLevel(context))
        // Called from both onViewCreated and onResume, and each call hands ChargeManager a new
        // listener object.
        ChargeManager.getInstance(context).setOnChargeListener(object : ChargeListener {
            override fun onAddCoin(coin: Float, addCount: Long) {
            }

            override fun stopAddCoin(overDailyTotalNum: Boolean, overTotalNum: Boolean) {
            }

            override fun getAllCoin(allCoins: Float) {

            }

            override fun onChargeChange(level: Int, isCharge: Boolean) {
                // The callback may arrive off the main thread, so the view change is posted to the
                // UI thread.
                AsyncRunner.runInUIThread(Runnable {
                    if (isUserVisible) {
                        updateBackgroundByBattery(level)
                    }
                })
                // Posted as sticky, so a subscriber that registers later still receives the last
                // level and charging state; this post happens whether or not the page is visible.
                EventBus.getDefault().postSticky(BatteryStateEvent(level, isCharge))
            }

            override fun uploadCoin(allCoins: Float) {

            }
        })
    }

    private fun updateBackgroundByBattery(level: Int) {
        // Three bands choose the image: 1–20 gives the warning background, 21–50 the middle one,
        // and 51–100 the normal one; a level of 0 or above 100 leaves the current image unchanged.
        if (1 <= level && 20 >= level) {
            val mViewBg = view?.findViewById<ImageView>(R.id.view_bg)
            mViewBg?.setImageResource(R.drawable.icon_home_warning_bg)
        } else if (21 <= level && 50 >= level) {
            val mViewBg = view?.findViewById<ImageView>(R.id.view_bg)
            mViewBg?.setImageResource(R.drawable.icon_home_mid_bg)
        } else if (51 <= level && 100 >= level) {
            val mViewBg = view?.findViewById<ImageView>(R.id.view_bg)
            mViewBg?.setImageResource(R.drawable.icon_real_home_bg)
        }
    }

    /**
     * 首页顶部广告加载结果回调
     */
    @Subscribe
    fun onHomeTopAdFailedEvent(event: FlowAdStateEvent) {
        // Despite the method name, both outcomes are handled. Success moves the pager to the ad
        // page and shows a resized indicator, and failure removes the ad page.
        if (event.isSuccess()) {
            //首页顶部加载成功
            val topAdIndex = mVpAdapter.indexOfTopAd()
            if (topAdIndex != -1) {
                requireView().findViewById<ViewPager2>(R.id.vp_top)
                    .setCurrentItem(topAdIndex)
            }
            requireView().findViewById<IndicatorView>(R.id.indicator_view).visibility = View.VISIBLE
            // Without resetting the page size and notifying, the indicator would keep the
            // single-page count set in setupTopPager.
            requireView().findViewById<IndicatorView>(R.id.indicator_view).setPageSize(mVpAdapter.itemCount)
            requireView().findViewById<IndicatorView>(R.id.indicator_view).notifyDataChanged()
        } else {
            resetTopPager()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first so that later setUserVisibleHint calls skip refreshTopContent, which needs
        // requireView().
        viewCreated = false
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
    }

    var isDestroyed = false

    override fun onDetach() {
        super.onDetach()
    }

}
