/*
 * Runs a battery-saving progress screen: each time the adapter reports that a row's animation has
 * ended, the top visible row slides out and the first list item is removed, until the list is used
 * up or ends early. Then a cross-fade switches to the completion view. Two seconds later, a loaded
 * banner and a loaded video ad are filled; if no video is loaded, the result activity opens
 * instead. The view model holds the shared flags: autoShow marks that the finish sequence has
 * begun, videoLoaded and bannerLoaded choose the ending, and adDisabled is set on destroy.
 */
package com.quavafen.batterymaster.module.realpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bean.EleSaveListBean
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.adapter.EleSaveListAdapter
import com.quavafen.batterymaster.module.realpage.viewmodel.EleSaveViewModel
import kotlinx.android.synthetic.main.activity_ele_save.*
import unnamed.ThreadUtil
import util.EventStatistics
import java.util.ArrayList
import java.util.Locale

/**
 * 省电优化界面
 * */
class EleSaveActivity : BaseActivity() {

    var viewModel: EleSaveViewModel? = null

    /**
     * Created along with the activity, so it already exists when initView attaches it to rv_list
     * and when the list observer fills it.
     */
    var adapter:EleSaveListAdapter = EleSaveListAdapter()

    override fun initView() {

        // Runs before the tracking call so that enterType has already been read from the intent.
        initViewModel()

        EventStatistics.trackEvent("优化中页面显示", "", viewModel?.enterType)



        // 初始化rv列表
        rv_list.layoutManager = LinearLayoutManager(this,
            RecyclerView.VERTICAL,false)
        // The pool keeps up to 10 detached views of view type 0 for reuse.
        rv_list.recycledViewPool.setMaxRecycledViews(0, 10)
        rv_list.adapter = adapter
        // Each row animation's end starts one slide-out of the top row, so the list shrinks one
        // row at a time.
        adapter.setOnAnimationFinishListener(object:EleSaveListAdapter.OnAnimationFinishListener{
            override fun onItemAnimationFinished(position: Int) {
                animateRemoveItem()
            }

        })

        // 加载播放
        iv_anim.setAnimation("anim/save_ele_top_anim.json")
        iv_anim.playAnimation()

        iv_back.setOnClickListener {
            EventStatistics.trackEvent("优化中页面返回", "", viewModel?.enterType)
            finish()
        }
    }

    override fun initData() {

    }

    private fun initViewModel(){
        if (viewModel == null){
            // Created only once; a repeat call keeps this instance but registers the observers
            // again.
            viewModel = EleSaveViewModel(this, this)
        }
        // A missing extra becomes an empty string, and that value is also passed on to the result
        // screen.
        viewModel?.enterType = intent.getStringExtra("enter_type") ?: ""
        viewModel?.loadAds(fl_ad_containe)
        viewModel?.remainingLiveData?.observe(this, Observer<Int> { remaining ->
            tv_time?.apply {
                // The value is in minutes: 135 becomes 2小时15分钟.
                text = String.format(Locale.CHINA, "%d小时%d分钟", remaining / 60, remaining % 60)
            }
        })

        viewModel?.listLiveData?.observe(this, Observer<List<EleSaveListBean>> { list ->
            adapter.setList(list)
            // Rebinds every row after each new list.
            adapter.notifyDataSetChanged()
        })

        viewModel?.randomNumLiveData?.observe(this, Observer<Int> { num->
            tv_content_text?.apply {
                text = "使用时间延长" + num.toString() + "分钟\n试试其他实用功能吧"
            }
        })

        // The observers are registered first, so these three calls fill the views.
        viewModel?.updateRemaining()
        viewModel?.buildListItems()
        viewModel?.updateRandomNum()
    }

    private fun animateRemoveItem() {
        // 获取第一个可见项的 View 对象
        val childCount = rv_list.childCount
        val animatorSet = AnimatorSet()
        if (childCount>0) {
            val animatorList:MutableList<Animator> = ArrayList()
            val firstView = rv_list.getChildAt(0)
            // The first child is the topmost row on screen; it fades out while shifting 400 px to
            // the left over 300 ms.
            val slideOut = ObjectAnimator.ofPropertyValuesHolder(firstView as RelativeLayout,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationX", 0f, -400f))
            animatorList.add(slideOut)
            animatorSet.playSequentially(animatorList)
            animatorSet.duration = 300
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The callback can fire after the activity is gone, so nothing is touched
                    // then.
                    if(isDestroyed){
                        return
                    }
                    if (adapter.data.size > 0) {
                        // Five rows left with the video already loaded ends the list early, and
                        // this row stays in the adapter. The finish sequence runs only the first
                        // time; a later row ending here does nothing.
                        if (adapter.data.size == 5 && viewModel?.videoLoaded!!) {
                            if (!viewModel?.autoShow!!) {
                                onFinishTriggered()
                            }
                            return
                        }
                        // The last row starts the finish sequence before it is removed; autoShow
                        // keeps a second start from happening.
                        if (adapter.data.size == 1 && !viewModel?.autoShow!!) {
                            onFinishTriggered()
                        }
                        // 移除第一项
                        adapter.removeAt(0)
                    } else {
                        // Empty data also finishes, and this call skips the autoShow check.
                        onFinishTriggered()
                    }
                }
            })
            animatorSet.start()
        }
    }


    /**
     * 优化完成的处理，根据条件判断是否在中页展示等待激励视频广告加载
     * */
    private fun onFinishTriggered() {
        // Set first so the list paths in animateRemoveItem skip later calls.
        viewModel?.autoShow = true
        iv_anim?.apply {
            cancelAnimation()
          }
        rl_anim_finish?.apply {
            visibility = View.VISIBLE
        }

        // One value drives both views: at 0.25, rl_before_anim has alpha 0.25 and rl_anim_finish
        // has alpha 0.75.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { animator: ValueAnimator ->
            rl_before_anim?.apply {
                alpha = animator.animatedValue as Float
            }
            if (animator.animatedValue as Float == 0f) {
                rl_before_anim?.apply {
                    visibility = View.GONE
                }
                rl_anim_finish?.apply {
                    visibility = View.VISIBLE
                }
            }
            // fade-in
            rl_anim_finish?.apply {
                alpha = 1f - (animator.animatedValue as Float)
            }
           }
        animator.start()
        // If a video is loaded, this delayed block only fills the ads and does not open the result
        // screen or finish.
        ThreadUtil.postDelayed({
            run(){
            val isBannerLoaded = viewModel?.bannerLoaded
            if (isBannerLoaded!!) {
                fl_ad_containe?.apply {
                    visibility = View.VISIBLE
                }
                viewModel?.bannerAd?.fillAd(this@EleSaveActivity)
            }

            if (viewModel?.videoLoaded!!) {
                viewModel?.videoAd?.fillAd(this@EleSaveActivity)
            } else {
                // 如果当前界面已经销毁，则不再跳转结果页
                if (isDestroyed){
                    return@postDelayed
                }
                val intent = Intent(this@EleSaveActivity, EleSaveResultActivity::class.java)
                intent.putExtra("enter_type",viewModel?.enterType)
                // randomNum is whatever value randomNumLiveData holds at this moment, which may be
                // null.
                intent.putExtra("randomNum", viewModel?.randomNumLiveData?.value)
                startActivity(intent)
                finish()
            }
                        }
        },2000L)
    }

    /**
     * Because super is not called, the system back press does not close this screen.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the view model the screen is gone, then stops the top animation.
        viewModel?.adDisabled = true
        iv_anim?.cancelAnimation()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_save
    }
}
