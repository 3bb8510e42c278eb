/*
 * Builds a screen of news channels, one page per channel, under a tab strip. onViewCreated walks
 * tabIds and, for each id, builds request params, asks the content SDK to load that channel and to
 * create its list fragment, filling fragments in tabIds order. initPager then wraps that list in a
 * ChannelPagerAdapter on the ViewPager2, and initTabs attaches a TabLayoutMediator that labels
 * each tab from tabTitles at the same index. This order is required: the pager needs the filled
 * list, and the mediator must attach after the pager has its adapter. onDestroyView empties the
 * list so a rebuilt view does not append a second set.
 */
package com.quavafen.batterymaster.module.main

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.adapter.ChannelPagerAdapter
import com.obraren.content.ContentSdk
import com.obraren.content.info.InfoParams
import com.obraren.content.info.SimpleInfoListener
import com.obraren.sceneadsdk.adcore.config.SdkConfigController

class CustomFragment : BaseFragment() {

    companion object {
        private const val TEXT_SIZE = 14f
        private const val TAG = "BaiduNewsListFragment"
    }

    var stateAdapter: androidx.viewpager2.adapter.FragmentStateAdapter? = null

    private lateinit var pagerAdapter: ChannelPagerAdapter

    private lateinit var mediator: TabLayoutMediator
    /**
     * Parallel to tabIds: the title at index i labels the page for the channel id at index i, so
     * both lists must keep the same length and order.
     */
    private val tabTitles: ArrayList<String> = arrayListOf(
        "推荐",
        "热搜",
        "生活",
        "健康",
        "科技",
        "视频",
    )
    private val tabIds: ArrayList<String> = arrayListOf(
        "1",
        "5",
        "2",
        "3",
        "4",
        "6",
    )
    /**
     * Filled in onViewCreated with one fragment per entry of tabIds, in the same order, and
     * emptied in onDestroyView.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    private var tabViews: ArrayList<TextView> = arrayListOf()

    private val selectedColor = Color.parseColor("#FFFFFF")
    private val normalColor = Color.parseColor("#FFFFFF")

    private fun initPager() {
        activity?.let {
            pagerAdapter = ChannelPagerAdapter(fragments, it)
            // Swiping is turned off, so pages change only when a tab is tapped and the mediator
            // moves the pager.
            requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
            requireView().findViewById<ViewPager2>(R.id.viewPager)?.apply {
                try {
                    (getChildAt(0) as? RecyclerView)?.apply {
                        clipChildren = false
                        clipToPadding = false
                    }
                } catch (e: Exception) {
                }
                // Keeps every created page built; with six channels the limit is 6. ViewPager2
                // rejects a limit of 0, so this needs a non-empty fragment list.
                offscreenPageLimit = fragments.size
                adapter = pagerAdapter
                clipChildren = false
                clipToPadding = false
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val tabCount = tabViews.size
                        for (i in 0 until tabCount) {
                            tabViews.getOrNull(i)?.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                        // getOrNull skips a position that has no matching TextView instead of
                        // throwing.
                        tabViews.getOrNull(position)?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                })
            }
        }

    }


    private fun initTabs() {
        // With one title or none there is no tab strip: the mediator stays unset and only the
        // pager is shown.
        if (tabTitles.size <= 1) {
            return
        }

        mediator = TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.viewPager),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val textView = TextView(context)
                    // The empty state set matches every state, so it must come after
                    // state_selected, because a ColorStateList returns the first entry that
                    // matches.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    )
                    val colors = intArrayOf(
                        selectedColor,
                        normalColor
                    )

                    val csl = ColorStateList(states, colors)
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                    textView.text = tabTitles[position]
                    textView.textSize = TEXT_SIZE
                    textView.setTextColor(csl)
                    // The custom view replaces the tab's default label, so the size and colors set
                    // above are what the tab shows.
                    tab.customView = textView
                }

            })
        requireView().findViewById<TabLayout>(R.id.tab_layout).setTabIndicatorFullWidth(false)
        mediator.attach()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_custom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabIds.forEach { channelId ->
            val params =
                InfoParams.newBuilder(channelId).pageSize(7).requestTimeout(10000)
                    .localCity(SdkConfigController.getInstance(context).localCity)
                    .darkMode(false)
                    .listener(SimpleInfoListener())
                    .build()
            // The same params object both starts the load for the channel and builds the fragment
            // added for it.
            ContentSdk.api().loadInfo(activity, params)
            fragments.add(ContentSdk.api().createInfoFragment(params))
        }

        stateAdapter = activity?.let {
            ChannelPagerAdapter(fragments, it)
        }


        initPager()
        initTabs()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated appends to this list, so without clearing it a second view would hold
        // twelve fragments and tab configuration would index past the six entries of tabTitles.
        fragments.clear()
    }
}
