/*
 * Loads the main screen's tab list and new-user flag from the server and builds one page per tab.
 * Each load posts an empty JSON body through addRequestSimple, and the typed NetworkResultHelper
 * decodes the reply's data. The result goes into LiveData that the getters expose read-only.
 * createFragments maps each tab to a page by its id and hands the tab's id, name and url to that
 * page in its arguments.
 */
package com.quavafen.batterymaster.module.main

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavafen.base.network.BaseNetModel
import com.quavafen.base.network.CommonServerError
import com.quavafen.base.network.NetworkResultHelper
import com.quavafen.base.ui.BaseFragment
import com.quavafen.batterymaster.module.main.bean.MainTabBean
import com.quavafen.batterymaster.module.realpage.HomeFragment
import com.quavafen.batterymaster.module.realpage.KsVideoFragment
import com.quavafen.batterymaster.module.realpage.fragment.BatteryMonitorFragment
import com.quavafen.batterymaster.module.reviewpage.maintenance.fragment.MaintenanceBatteryHealthFragment
import com.quavafen.batterymaster.module.reviewpage.maintenance.fragment.MaintenanceMainFragment
import com.quavafen.batterymaster.module.reviewpage.maintenance.fragment.MaintenanceMineFragment
import web.CommonWebViewFragment
import web.SceneSdkWebFragment

/**
 * The main screen's data: the tab list and the new-user flag from the server, and a page for each tab.
 * A failed tab request gives an empty list, which the screen shows as an error.
 */
class MainViewModel(context: Context) : BaseNetModel(context) {

    /**
     * Set through value, which must run on the main thread; Volley delivers its callbacks there.
     */
    private val tabList = MutableLiveData<List<MainTabBean>>()
    private val isNewUser = MutableLiveData<Boolean>()

    fun getTabList(): LiveData<List<MainTabBean>> = tabList

    fun getIsNewUser(): LiveData<Boolean> = isNewUser

    fun loadTabs() {
        addRequestSimple("tool-step-service/api/tabList", null, object : NetworkResultHelper<List<MainTabBean>>() {
            override fun onSuccess(response: List<MainTabBean>?) {
                // A null data field also becomes an empty list, so this callback never stores
                // null.
                tabList.value = response ?: emptyList()
            }

            override fun onFail(commonServerError: CommonServerError?) {
                tabList.value = emptyList()
            }
        })
    }

    fun checkNewUser() {
        addRequestSimple("tool-step-service/api/isNewUser", null, object : NetworkResultHelper<Boolean>() {
            override fun onSuccess(response: Boolean?) {
                // Only decoded data equal to true counts; false or null data stores false.
                isNewUser.value = response == true
            }

            // A failed check leaves isNewUser as it was, so observers receive nothing new.
            override fun onFail(commonServerError: CommonServerError?) {
            }
        })
    }

    /**
     * The tab order is kept, so page i belongs to tab i. The arguments bundle replaces any
     * arguments the page already had.
     */
    fun createFragments(tabs: List<MainTabBean>): List<BaseFragment> = tabs.map { tab ->
        createFragment(tab).apply {
            arguments = Bundle().apply {
                putInt("key_tab_id", tab.id)
                putString("key_tab_name", tab.name)
                putString("key_tab_url", tab.url)
            }
        }
    }

    /** Tab ids: 0/31 home, 1 battery monitor, 2 news, 3 short videos, 27-29 the review pages; any other is a web page. */
    private fun createFragment(tab: MainTabBean): BaseFragment = when (tab.id) {
        0, 31 -> HomeFragment()
        1 -> BatteryMonitorFragment()
        2 -> CustomFragment()
        3 -> KsVideoFragment()
        27 -> MaintenanceMainFragment()
        28 -> MaintenanceBatteryHealthFragment()
        29 -> MaintenanceMineFragment()
        else -> if (tab.url?.contains("withHead=") == true) CommonWebViewFragment() else SceneSdkWebFragment()
    }
}
