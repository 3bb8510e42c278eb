/*
 * Shows a boost-completion result. The layout is inflated when the view is built. showFreedMemory
 * writes the freed amount, makes the logo and result panel visible, and after 200 ms runs the
 * MotionLayout transition to its end. When that transition completes, the listener hides both
 * views again and marks the result as shown, which callers read through isResultShown. Detaching
 * from the window clears any animations still running on the logo and panel.
 */
package com.quavafen.batterymaster.module.realpage.view

import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Context
import androidx.constraintlayout.motion.widget.MotionLayout
import com.quavafen.batterymaster.R
import unnamed.SizeFormatter

class BoostNewResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var animationStopped = false
    private var resultShown = false
    private var resultHidden = false
    /**
     * Guards onTransitionCompleted so the hide-and-mark step runs once per view, even if the
     * transition completes again or showFreedMemory is called again and adds another listener.
     */
    private var transitionDone = false

    init {
        inflate(context, R.layout.view_result_new_boost, this)
    }

    override fun detachAllViewsFromParent() {
        super.detachAllViewsFromParent()
    }

    fun stopAnimations() {
        animationStopped = true
        findViewById<CleanCompleteLogoView>(R.id.iv_complete_logo).clearAnimation()
        findViewById<LinearLayout>(R.id.layout_result_complete).clearAnimation()
    }

    fun isResultShown(): Boolean {
        return resultShown
    }

    fun isResultHidden(): Boolean {
        return resultHidden
    }

    fun setResultShown(resultShown: Boolean) {
        this.resultShown = resultShown
    }

    fun setResultHidden(resultHidden: Boolean) {
        this.resultHidden = resultHidden
    }

    fun showFreedMemory(totalSize: Long) {
        // The first two elements of the result are joined straight into the message when totalSize
        // is positive.
        val size = SizeFormatter.formatSize(totalSize, 1)
        findViewById<TextView>(R.id.tv_result_memory_complete).run {
            // size[0] and size[1] are read only when totalSize is above zero. Zero or negative sizes
            // show the message without an amount.
            text = if(totalSize>0){
                "已为您释放内存${size[0]}${size[1]}"
            }else{
                "已为您释放内存"
            }
        }

        findViewById<CleanCompleteLogoView>(R.id.iv_complete_logo).run {
            visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.layout_result_complete).run {
            visibility = View.VISIBLE
        }
        findViewById<MotionLayout>(R.id.mlRoot).run {
            // The transition starts only after the 200 ms delay, so the listener added just below
            // is already registered by then.
            postDelayed({
                transitionToEnd()
            }, 200)
        }
        findViewById<MotionLayout>(R.id.mlRoot).addTransitionListener(object :MotionLayout.TransitionListener{
            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {

            }

            override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {

            }

            override fun onTransitionCompleted(p0: MotionLayout?, p1: Int) {
                if(transitionDone) return
                transitionDone = true
                // Hide the completion views once the transition has finished
                findViewById<LinearLayout>(R.id.layout_result_complete).run {
                    visibility = INVISIBLE
                }
                findViewById<CleanCompleteLogoView>(R.id.iv_complete_logo).run {
                    visibility = INVISIBLE
                }
                // Within this class, resultShown is set to true only here; setResultShown also
                // lets callers set or reset it.
                setResultShown(true)
            }

            override fun onTransitionTrigger(p0: MotionLayout?, p1: Int, p2: Boolean, p3: Float) {

            }

        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }
}
