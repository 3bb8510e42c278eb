/*
 * Supplies ViewPager2 pages from a list of fragments that allows at most one HomeTopAdFragment.
 * addFragment ignores a second ad fragment while hasTopAd is set, and removeTopAd takes it out and
 * clears the flag so a new one can be added. Page ids come from fragment hash codes, so ViewPager2
 * can match existing pages after a removal.
 */
package com.quavafen.batterymaster.module.realpage.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quavafen.batterymaster.module.realpage.fragment.HomeTopAdFragment

class HomeTopViewPagerAdapter(parentFragment: Fragment) : FragmentStateAdapter(parentFragment) {

    private val fragments = ArrayList<Fragment>()

    // 是否有广告了
    private var hasTopAd = false

    /**
     * For example, adding an ad fragment, a plain fragment, then another ad fragment leaves two
     * pages, because the second ad is dropped before it reaches the list.
     */
    fun addFragment(fragment: Fragment) {
        if (fragment is HomeTopAdFragment) {
            if (hasTopAd) return
            hasTopAd = true
        }
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    // Each page is keyed by its fragment, not its position, so removing a page keeps the others.
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    /**
     * Returns the index of the first ad fragment, or -1 when none is in the list.
     */
    fun indexOfTopAd(): Int {
        fragments.forEach {
            if (it is HomeTopAdFragment) {
                return fragments.indexOf(it)
            }
        }
        return -1
    }

    fun removeTopAd() {
        if (!hasTopAd) {
            return
        }
        if (fragments.size > 0) {
            // Loops over a copy so removeAt on the live list can't disturb the iteration;
            // notifyItemRemoved gets the index the ad had before removal.
            fragments.toList().forEach {
                if (it is HomeTopAdFragment) {
                    val pos = fragments.indexOf(it)
                    fragments.removeAt(pos)
                    notifyItemRemoved(pos)
                    hasTopAd = false
                }
            }
        }
    }
}
