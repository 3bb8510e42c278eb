/*
 * Shows two recommendation cards on a result page, each suggesting a feature other than the one
 * just used. A caller passes showResult the id of the finished feature and an entry tag. It picks
 * firstType and secondType, and bindCards fills the plain and "_second" views with an animation,
 * text and a click handler. Every constructor stores the context in activity and inflates the card
 * layout, and that must happen before showResult because all lookups go through findViewById. Most
 * card clicks open the matching activity, report a statistic and finish the host.
 */
package com.quavafen.batterymaster.module.realpage.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.BatteryEvaluationActivity
import com.quavafen.batterymaster.module.realpage.EleCleanActivity
import com.quavafen.batterymaster.module.realpage.EleLowerTempActivity
import com.quavafen.batterymaster.module.realpage.EleSpeedUpActivity
import unnamed.BatteryStatusUtils
import util.EventStatistics
import util.RandomUtils

/**
 * Card ids are the fixed values 1 to 5 below; both the candidate list in showResult and the two
 * whens in bindCards rely on exactly these values.
 */
class ResultRandomTypeView : LinearLayout {
    val saveType = 1
    val lowTempType = 2
    val cleanType = 3
    val speedUpType = 4
    val evaluationType = 5
    /**
     * firstType and secondType hold the two picked card ids; they stay 0 until showResult runs,
     * and 0 matches no branch in bindCards.
     */
    var firstType: Int = 0
    var secondType: Int = 0
    var inflated = false
    /**
     * The feature this result page reports on; currentTypeName and trackCurrentClick read it, not
     * the id of the card that was clicked.
     */
    var currentType: Int = 0
    /**
     * Holds the constructor's context; click handlers cast it to Activity to finish the host, and
     * the save card passes it to startPowerSaving.
     */
    var activity: Context? = null
    /**
     * Entry tag from showResult; the save and cool-down cards and trackCurrentClick pass it on,
     * while the clean, speed-up and evaluation cards send the fixed tag "结果页" instead.
     */
    var enterType: String = ""

    /**
     * May be called more than once: each call redraws both cards and replaces their click
     * listeners.
     */
    fun showResult(type: Int, enterType: String) {
        this.enterType = enterType
        val randomTypes: MutableList<Int> = arrayListOf(1, 2, 3, 4, 5)
        currentType = type
        // Removes by value, so type 3 leaves [1, 2, 4, 5]; a type outside 1 to 5 removes nothing
        // and all five stay candidates.
        randomTypes.remove(type)
        // The device state may force the cooling or cleaning card, otherwise a random one is picked
        firstType = when {
            // Worked case: type 3, overheated and no clean needed gives firstType 2. When both
            // states or neither hold, or the forced card equals the current type, the random
            // branch runs.
            BatteryStatusUtils.isOverheated() && !BatteryStatusUtils.needsClean() && currentType != lowTempType -> lowTempType
            BatteryStatusUtils.needsClean() && !BatteryStatusUtils.isOverheated() && currentType != cleanType -> cleanType
            else -> randomTypes[RandomUtils.randomInt(0, randomTypes.size)]
        }
        // type was removed above, so this loop never runs; it is kept as a guard.
        while (firstType == type) {
            firstType = randomTypes[RandomUtils.randomInt(0, randomTypes.size)]
        }
        // Drawn after firstType so the two cards always differ from each other and from type. The
        // four remaining ids always leave three candidates.
        secondType = randomTypes[RandomUtils.randomInt(0, randomTypes.size)]
        // Rejection sampling over the candidates: with type 3 and firstType 2, a draw of 2 repeats
        // until 1, 4 or 5 comes up.
        while (secondType == type || secondType == firstType) {
            secondType = randomTypes[RandomUtils.randomInt(0, randomTypes.size)]
        }
        // Binding runs only after both ids are final, so each when in bindCards sees the settled
        // values.
        bindCards()
    }

    /**
     * Fills the first card from firstType and the second from secondType with the same five
     * designs, then starts the guide animation; an id with no branch leaves that card's views
     * unchanged.
     */
    private fun bindCards() {
        when (firstType) {
            saveType -> {
                // Each card lookup is null-safe, so a layout lacking that id skips the step
                // instead of failing.
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.setAnimation("anim/ele_result_save.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title)?.text = "多个应用耗电严重"
                val spannableString = SpannableStringBuilder("手机待机时间飞速减少")
                // Colours the last four characters, indices 6 to 9 of the ten-character text, in
                // red; the flag only matters for text inserted at the span's edges, and the
                // builder is not edited afterwards.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    6, // 开始索引
                    10, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora)?.text = "立即省电"
                findViewById<TextView>(R.id.tv_down_tempora)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("一键省电")
                    // Unlike the other cards, this handler does not finish the host itself; what
                    // follows is left to startPowerSaving.
                    BatteryStatusUtils.startPowerSaving(activity, enterType)
                }
            }

            lowTempType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.setAnimation("anim/ele_result_low_temp.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title)?.text = "手机温度过高"
                findViewById<TextView>(R.id.tv_down_tempora)?.text = "立即降温"
                val spannableString = SpannableStringBuilder("手机发烫严重，电池易受损伤")
                // Indices 2 to 6 are coloured, five characters ending with the full-width comma.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    2, // 开始索引
                    7, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("电池降温")
                    val intent = Intent(context, EleLowerTempActivity::class.java)
                    // This card forwards the caller's enterType, while the other launching cards
                    // send the fixed tag.
                    intent.putExtra("enter_type", enterType)
                    context?.startActivity(intent)
                    (activity as Activity).finish()
                }
            }

            cleanType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.setAnimation("anim/ele_result_clean.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title)?.text = "手机垃圾文件过多"
                findViewById<TextView>(R.id.tv_down_tempora)?.text = "立即清理"
                val spannableString = SpannableStringBuilder("手机卡顿严重")
                // On this six-character text, 2 to 6 colours the last four characters up to the
                // end.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    2, // 开始索引
                    6, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("垃圾清理")
                    val intent = Intent(context, EleCleanActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    // Reports against the page's own feature before the host finishes; see
                    // trackCurrentClick.
                    trackCurrentClick()
                    (activity as Activity).finish()
                }
            }

            speedUpType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.setAnimation("anim/ele_result_speed_up.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title)?.text = "手机卡顿严重"
                findViewById<TextView>(R.id.tv_down_tempora)?.text = "立即加速"
                val spannableString = SpannableStringBuilder("内存过高，手机运行缓慢")
                // 0 to 5 colours the first five characters, up to and including the comma.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    0, // 开始索引
                    5, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("手机加速")
                    val intent = Intent(context, EleSpeedUpActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    trackCurrentClick()
                    (activity as Activity).finish()
                }
            }

            evaluationType -> {
                // This card shows a static drawable in the animation view instead of a Lottie
                // file, so nothing is played.
                findViewById<LottieAnimationView>(R.id.iv_left_img)?.setImageResource(R.drawable.icon_result_battery_evaluation)
                findViewById<TextView>(R.id.tv_item_title)?.text = "电池寿命有限"
                findViewById<TextView>(R.id.tv_down_tempora)?.text = "立即检测"
                findViewById<TextView>(R.id.tv_item_content)?.text = "查看电池报告和优化建议"
                findViewById<TextView>(R.id.tv_down_tempora)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("电池测评")
                    val intent = Intent(context, BatteryEvaluationActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    (activity as Activity).finish()
                }
            }

        }
        // Mirrors the first block on the "_second" views; the only difference in behaviour is the
        // extra trackCleanEvent in the clean card.
        when (secondType) {
            saveType -> {
                findViewById<TextView>(R.id.tv_item_title_second)?.text = "多个应用耗电严重"
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.setAnimation("anim/ele_result_save.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.playAnimation()
                findViewById<TextView>(R.id.tv_down_tempora_second)?.text = "立即省电"
                val spannableString = SpannableStringBuilder("手机待机时间飞速减少")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    6, // 开始索引
                    10, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content_second)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora_second)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("一键省电")
                    BatteryStatusUtils.startPowerSaving(activity, enterType)
                }
            }

            lowTempType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.setAnimation("anim/ele_result_low_temp.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title_second)?.text = "手机温度过高"
                findViewById<TextView>(R.id.tv_down_tempora_second)?.text = "立即降温"
                val spannableString = SpannableStringBuilder("手机发烫严重，电池易受损伤")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    2, // 开始索引
                    7, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content_second)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora_second)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("电池降温")
                    val intent = Intent(context, EleLowerTempActivity::class.java)
                    intent.putExtra("enter_type", enterType)
                    context?.startActivity(intent)
                    (activity as Activity).finish()
                }
            }

            cleanType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.setAnimation("anim/ele_result_clean.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title_second)?.text = "手机垃圾文件过多"
                findViewById<TextView>(R.id.tv_down_tempora_second)?.text = "立即清理"
                val spannableString = SpannableStringBuilder("手机卡顿严重")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    2, // 开始索引
                    6, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content_second)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora_second)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("垃圾清理")
                    val intent = Intent(context, EleCleanActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    // Sent after the start request and before trackCurrentClick, so one click on
                    // this card can produce up to three statistic events.
                    EventStatistics.trackCleanEvent("入口点击", "垃圾清理")
                    trackCurrentClick()
                    (activity as Activity).finish()
                }
            }

            speedUpType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.setAnimation("anim/ele_result_speed_up.json")
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.playAnimation()
                findViewById<TextView>(R.id.tv_item_title_second)?.text = "手机卡顿严重"
                findViewById<TextView>(R.id.tv_down_tempora_second)?.text = "立即加速"
                val spannableString = SpannableStringBuilder("内存过高，手机运行缓慢")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FE4F54")),
                    0, // 开始索引
                    5, // 结束索引 (不包括该索引)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_item_content_second)?.text = spannableString
                findViewById<TextView>(R.id.tv_down_tempora_second)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("手机加速")
                    val intent = Intent(context, EleSpeedUpActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    trackCurrentClick()
                    (activity as Activity).finish()
                }
            }

            evaluationType -> {
                findViewById<LottieAnimationView>(R.id.iv_left_img_second)?.setImageResource(R.drawable.icon_result_battery_evaluation)
                findViewById<TextView>(R.id.tv_item_title_second)?.text = "电池寿命有限"
                findViewById<TextView>(R.id.tv_item_content_second)?.text = "查看电池报告和优化建议"
                findViewById<TextView>(R.id.tv_down_tempora_second)?.text = "立即检测"
                findViewById<TextView>(R.id.tv_down_tempora_second)?.setOnClickListener {
                    EventStatistics.trackRecommendClick("电池测评")
                    val intent = Intent(context, BatteryEvaluationActivity::class.java)
                    intent.putExtra("enter_type", "结果页")
                    context?.startActivity(intent)
                    (activity as Activity).finish()
                }
            }
        }
        // Uses !! unlike the card lookups, so the layout must contain lottie_guide or this throws;
        // it runs whatever the two ids are.
        findViewById<LottieAnimationView>(R.id.lottie_guide)!!.setAnimation("anim/ele_result_guide.json")
        findViewById<LottieAnimationView>(R.id.lottie_guide)!!.playAnimation()
    }

    /**
     * Each constructor keeps the context for the click handlers and inflates the children at once,
     * so showResult can find them.
     */
    constructor(activity: Context) : super(activity) {
        this.activity = activity
        setupLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        activity = context
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        activity = context
        setupLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set only when this view itself is built from XML; instances created in code keep false.
        inflated = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * These params apply to instances created in code; a parent that assigns its own params, as
     * XML inflation does, replaces them. Inflating with this as root attaches the layout's
     * children directly to this LinearLayout.
     */
    fun setupLayout() {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        this.layoutParams = layoutParams
        View.inflate(context, R.layout.view_result_random_type, this)
    }

    /**
     * Maps currentType to the label the click trackers use, for example 4 gives "手机加速"; any other
     * value, including the initial 0, gives an empty string.
     */
    fun currentTypeName(): String {
        return when (currentType) {
            saveType -> "一键省电"
            lowTempType -> "电池降温"
            cleanType -> "垃圾清理"
            speedUpType -> "手机加速"
            evaluationType -> "电池测评"
            else -> ""
        }
    }

    /**
     * Keyed on currentType, not on the clicked card: on a speed-up result page (4), tapping a
     * clean card sends trackSpeedUpEvent with enterType. Save, cool-down and evaluation pages send
     * nothing, and the initial 0 matches no branch.
     */
    private fun trackCurrentClick() {
        when (currentType) {
            saveType, lowTempType -> {
            }
            cleanType -> EventStatistics.trackCleanEvent("结果页推荐功能点击", enterType)
            speedUpType -> EventStatistics.trackSpeedUpEvent("结果页推荐功能点击", enterType)
            evaluationType -> {
            }
        }
    }

}
