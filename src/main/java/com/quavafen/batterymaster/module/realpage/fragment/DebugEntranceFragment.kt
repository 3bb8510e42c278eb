/*
 * Debug screen that offers entries to a demo activity and to the ad SDK's debug page.
 * onViewCreated runs initView, which sizes the top spacer to the status bar, sets the back icon
 * and the title, and then wires the three buttons. Every view lookup goes through requireView, so
 * these steps only work while the fragment's view exists.
 */
package com.quavafen.batterymaster.module.realpage.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.abcde.something.ui.activity.XmossDemoActivity
import com.quavafen.batterymaster.R
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.blankj.utilcode.util.BarUtils

class DebugEntranceFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_debug_entrance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initView() {
        // The top spacer is as high as the status bar. Assigning layoutParams back makes the
        // view lay out again at that height.
        val topBarLayoutParams =
            requireView().findViewById<View>(R.id.view_title_bar_top_margin).layoutParams
        topBarLayoutParams.height =
            BarUtils.getStatusBarHeight()
        requireView().findViewById<View>(R.id.view_title_bar_top_margin)
            .layoutParams = topBarLayoutParams
        requireView().findViewById<ImageView>(R.id.iv_back_btn)
            .setImageResource(R.drawable.icon_common_back_btn)
        requireView().findViewById<TextView>(R.id.tv_title_bar)
            .text = getString(R.string.title_debug_entrance)
        // Listeners are bound only after the title bar views have been set up.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_back_btn)
            .setOnClickListener {
                // Pops the back stack, then removes this fragment in a separate transaction with a
                // close transition, so it also goes away when it was added without a back-stack
                // entry. fragmentManager is null once the fragment is detached, which makes the
                // tap do nothing. Any exception from either step is printed and swallowed.
                try {
                    fragmentManager?.popBackStack()
                    fragmentManager?.beginTransaction()
                        ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        ?.remove(this@DebugEntranceFragment)
                        ?.commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        requireView().findViewById<TextView>(R.id.tv_xmoss_demo)
            .setOnClickListener {
                // Starts the demo activity from the fragment's context, on top of the current
                // screen.
                startActivity(Intent(context, XmossDemoActivity::class.java))
            }
        requireView().findViewById<TextView>(R.id.tv_scenesdk_debug)
            .setOnClickListener {
                // Passes the hosting activity, which is null if the fragment is detached.
                SceneAdSdk.openDebugPage(activity)
            }
    }

    /**
     * Only calls through to the superclass; no extra teardown is done.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
