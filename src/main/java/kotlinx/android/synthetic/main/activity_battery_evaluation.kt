/*
 * Adds one read-only property per view of the battery evaluation layout to every Activity; each
 * read calls findViewById again and nothing is cached. Read them only after this layout is the
 * activity's content: every property is declared non-null, so an id missing from the current views
 * throws at the read instead of giving null. The Suppress annotation silences warnings for
 * properties no caller reads.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_battery_evaluation

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.batterymaster.R

// Accessors of layout activity_battery_evaluation, in place of the kotlin-android-extensions plugin.
val Activity.lottie_scan_view: LottieAnimationView get() = findViewById(R.id.lottie_scan_view)
val Activity.pb_battery_level: ProgressBar get() = findViewById(R.id.pb_battery_level)
val Activity.tv_battery_level: TextView get() = findViewById(R.id.tv_battery_level)
val Activity.pb_remain_year: ProgressBar get() = findViewById(R.id.pb_remain_year)
val Activity.tv_remain_year: TextView get() = findViewById(R.id.tv_remain_year)
val Activity.tv_capacity_real_loss: TextView get() = findViewById(R.id.tv_capacity_real_loss)
val Activity.tv_evaluation_score: TextView get() = findViewById(R.id.tv_evaluation_score)
val Activity.tv_evaluation_status: TextView get() = findViewById(R.id.tv_evaluation_status)
val Activity.tv_phone_speed_up: TextView get() = findViewById(R.id.tv_phone_speed_up)
val Activity.tv_cpu_cool_down: TextView get() = findViewById(R.id.tv_cpu_cool_down)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
/**
 * Typed as LinearLayout; the view with this id must be one, or the read throws ClassCastException.
 */
val Activity.cl_report_result: LinearLayout get() = findViewById(R.id.cl_report_result)
val Activity.tv_report_test_btn: TextView get() = findViewById(R.id.tv_report_test_btn)
val Activity.rl_scan_layout: RelativeLayout get() = findViewById(R.id.rl_scan_layout)
val Activity.rl_test_container: RelativeLayout get() = findViewById(R.id.rl_test_container)
