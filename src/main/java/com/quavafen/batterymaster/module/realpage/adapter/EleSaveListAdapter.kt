/*
 * Binds rows showing a title, content and a Lottie finish animation from EleSaveListBean items.
 * Only the row at adapter position 0 plays its animation, and only while its bean is not yet
 * marked loaded. When an animation reaches its last frame, the bean is marked loaded and the
 * listener gets that row's position, so the host can react to each finished item. The loaded flag
 * keeps a finished row from reporting again or replaying when it is bound again.
 */
package com.quavafen.batterymaster.module.realpage.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavafen.batterymaster.R
import bean.EleSaveListBean

class EleSaveListAdapter : BaseQuickAdapter<EleSaveListBean?, BaseViewHolder>(R.layout.adapter_ele_save_list) {
    var listener: OnAnimationFinishListener? = null

    interface OnAnimationFinishListener {
        fun onItemAnimationFinished(position: Int)
    }

    override fun convert(helper: BaseViewHolder, item: EleSaveListBean?) {
        helper?.setText(com.tools.base.R.id.tv_item_title, item?.getTitle())
        helper?.setText(com.tools.base.R.id.tv_item_content, item?.getContent())

        val anim: LottieAnimationView? = helper?.getView<LottieAnimationView>(com.obraren.batterymaintenance.R.id.lottie_anim)
        anim?.setAnimation("anim/ele_save_finish_anim.json")
        // The Lottie view's id is set to the row's adapter position, which changes each time the
        // row is rebound.
        anim?.setId(helper?.getAdapterPosition()!!)
        // A recycled row still holds the listener of the item it showed before.
        anim?.removeAllUpdateListeners()
        anim?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Runs on every frame, so the static image is hidden as soon as the animation
                // starts and the Lottie view takes its place.
                helper!!.getView<ImageView>(R.id.iv_item_anim).setVisibility(View.GONE)
                // Compares to exactly 1f, which Lottie reaches on the final frame.
                if (animation.animatedFraction == 1f) {
                    if (!item!!.ismIsLoad()) {
                        val position = helper.getAdapterPosition()
                        // The flag is set and the listener called under the adapter's lock; the
                        // reported position is read from the holder at that moment.
                        synchronized(this@EleSaveListAdapter) {
                            item.setmIsLoad(true)
                            if (listener != null) {
                                listener!!.onItemAnimationFinished(helper.adapterPosition)
                            }
                        }
                    }
                }
            }
        })

        // Only the top row starts automatically; other rows keep their animation idle.
        if (helper?.getAdapterPosition()!! == 0) {
            if (!item!!.ismIsLoad()) {
                anim?.setVisibility(View.VISIBLE)
                anim?.playAnimation()
            }
        }
    }

    fun setOnAnimationFinishListener(listener: OnAnimationFinishListener) {
        this.listener = listener
    }
}
