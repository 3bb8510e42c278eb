/*
 * Gives every Activity non-null, uncached accessors for the views of the ele_save layout. Each is
 * a fresh findViewById call that throws if the id is missing from the current content view.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_ele_save

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.batterymaster.R

// Accessors of layout activity_ele_save, in place of the kotlin-android-extensions plugin.
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.iv_anim: LottieAnimationView get() = findViewById(R.id.iv_anim)
/**
 * Has the same name, type and id as the iv_back of the battery evaluation accessors; a file that
 * imports both cannot use the bare name.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.fl_ad_containe: FrameLayout get() = findViewById(R.id.fl_ad_containe)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_content_text: TextView get() = findViewById(R.id.tv_content_text)
val Activity.rl_anim_finish: RelativeLayout get() = findViewById(R.id.rl_anim_finish)
val Activity.rl_before_anim: RelativeLayout get() = findViewById(R.id.rl_before_anim)
