@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_notification_setting.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavafen.batterymaster.R

// Accessors of layout fragment_notification_setting on its root view, in place of the kotlin-android-extensions plugin.
val View.view_title_bar_top_margin: View get() = findViewById(R.id.view_title_bar_top_margin)
val View.iv_back_btn: ImageView get() = findViewById(R.id.iv_back_btn)
val View.tv_title_bar: TextView get() = findViewById(R.id.tv_title_bar)
val View.iv_switch_btn: ImageView get() = findViewById(R.id.iv_switch_btn)
