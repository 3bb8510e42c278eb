/*
 * Builds a row of equal-width labels, one per tab, and keeps them in step with a ViewPager.
 * initTabs creates labels with no text, refreshTabs fills in their titles and marks the pager's
 * current page, and setupWithViewPager reruns refreshTabs on every page change. A tap moves the
 * pager only when the adapter given to setPagerAdapter has a page at that index, so a label
 * without a page does nothing.
 */
package com.quavafen.batterymaster.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.main.bean.MainTabBean

/**
 * The main screen's tab bar: one label per tab; a tap selects that page, and the selected label
 * is highlighted.
 */
class MainTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null
    private var tabs: List<MainTabBean> = emptyList()

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Refreshes with the last list given to initTabs, not with a list passed to
            // refreshTabs.
            override fun onPageSelected(position: Int) = refreshTabs(tabs)
        })
    }

    fun initTabs(tabs: List<MainTabBean>) {
        this.tabs = tabs
        removeAllViews()
        tabs.forEachIndexed { index, _ ->
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setOnClickListener {
                    // With no adapter set the count is 0, so no tap moves the pager; passing false
                    // skips the scroll animation.
                    if (index < (pagerAdapter?.count ?: 0)) viewPager?.setCurrentItem(index, false)
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setPagerAdapter(adapter: PagerAdapter?) {
        pagerAdapter = adapter
    }

    fun refreshTabs(tabs: List<MainTabBean>) {
        // With no pager attached, the first tab is shown as selected.
        val current = viewPager?.currentItem ?: 0
        tabs.forEachIndexed { index, tab ->
            (getChildAt(index) as? TextView)?.apply {
                text = tab.title
                isSelected = index == current
                // isSelected here is the label's own flag, set on the line above from the
                // comparison with the current page.
                setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.main_tab_selected else R.color.main_tab_normal))
            }
        }
    }

    fun getTabBean(position: Int): MainTabBean? = tabs.getOrNull(position)
}
