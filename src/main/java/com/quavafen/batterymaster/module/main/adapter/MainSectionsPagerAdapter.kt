/*
 * Hands the main screen's tab pages to a FragmentPagerAdapter in list order and treats a null list
 * as empty.
 */
package com.quavafen.batterymaster.module.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavafen.base.ui.BaseFragment

/**
 * The main screen's tab pages.
 */
class MainSectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments: List<BaseFragment> = emptyList()

    fun setFragments(fragments: List<BaseFragment>?) {
        // The pager is not told about the new list here; when the count changes, the caller must
        // call notifyDataSetChanged, because ViewPager checks the count.
        this.fragments = fragments ?: emptyList()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
