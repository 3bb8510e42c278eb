/*
 * Shows the settings page for the ongoing notification, with a status-bar-padded title bar and one
 * toggle. On view creation it sizes the spacer, sets the title and back icon, shows the switch
 * image that matches OngoingNotificationManager.isEnabled, and then binds the listeners. A switch
 * tap flips the image, persists the state through setNotificationShown and logs it. Back pops the
 * back stack and removes this fragment.
 */
package com.quavafen.batterymaster.module.realpage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.notification.OngoingNotificationManager
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.fragment_notification_setting.view.*
import util.EventStatistics

/**
 * 通知栏设置
 */
class NotificationSettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The synthetic view properties are resolved from requireView(), which is why initView
        // runs from onViewCreated, after onCreateView has supplied the view.
        val layoutParams = requireView().view_title_bar_top_margin.layoutParams
        // The top spacer is as high as the status bar. Assigning layoutParams back makes the
        // new height take effect.
        layoutParams.height = BarUtils.getStatusBarHeight()
        requireView().view_title_bar_top_margin.layoutParams = layoutParams

        requireView().iv_back_btn.setImageResource(R.drawable.icon_common_back_btn)

        requireView().tv_title_bar.text = "${getString(R.string.title_notification_setting)}"

        // The image reflects the state only when the view is created; later it changes only
        // through taps.
        if (OngoingNotificationManager.getInstance(context).isEnabled) {
            requireView().iv_switch_btn.setImageResource(R.mipmap.icon_ongoing_notification_on)
        } else {
            requireView().iv_switch_btn.setImageResource(R.mipmap.icon_ongoing_notification_off)
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().iv_back_btn.setOnClickListener {
            try {
                // Both popping the back stack and removing this fragment happen in one tap, and
                // any exception is printed instead of crashing. The calls are skipped when
                // fragmentManager is null.
                fragmentManager?.popBackStack()
                fragmentManager?.beginTransaction()?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    ?.remove(this)?.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        requireView().iv_switch_btn.setOnClickListener {
            // The current state is read again from the manager on each tap, not inferred from the
            // image, so every tap sets the opposite of the stored state.
            if (OngoingNotificationManager.getInstance(context).isEnabled) {
                requireView().iv_switch_btn.setImageResource(R.mipmap.icon_ongoing_notification_off)
                OngoingNotificationManager.getInstance(context).setNotificationShown(false)
                EventStatistics.trackSwitch(false, "点击", "设置关闭")
            } else {
                requireView().iv_switch_btn.setImageResource(R.mipmap.icon_ongoing_notification_on)
                OngoingNotificationManager.getInstance(context).setNotificationShown(true)
                EventStatistics.trackSwitch(true, "点击", "设置开启")

            }
        }
    }
}
