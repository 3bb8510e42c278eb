/*
 * Draws the text layer of the recent-clean result screen: a title, subtitle and number text, a
 * tick that reveals itself, three stars and a layout for the cleaned amount. onFinishInflate must
 * run first, because it finds the tick, star and layout views and records their start margins.
 * startEnterAnimation zooms the whole layer from nothing to full size through the scale that
 * dispatchDraw applies. applyEnterProgress and applyExitProgress are then driven by the parent
 * with a 0..1 progress to slide the inherited views between margins. The first enter call also
 * reveals the tick and pops in the stars.
 */
package com.lorvaria.cleaner.junkclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.anim.BaseResultTextAnimView;

public class RecentlyCleanResultTextAnimView extends BaseResultTextAnimView {

    private TickAnimView tickView;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;

    /**
     * Margins that the tick layout has in the inflated XML, captured in onFinishInflate as the
     * start point of the enter slide.
     */
    protected int tickLayoutLeftMargin;
    protected int tickLayoutTopMargin;
    /**
     * Target top margins in pixels, read from dimension resources in onFinishInflate and used as
     * end points by the enter and exit progress methods.
     */
    protected int topMarginSmall;
    protected int topMarginMid;
    protected int topMarginLarge;

    protected float numberTextSize;
    protected float cleanTextSize;
    protected float mbTextSize;
    protected int cleanMarginLeft;
    protected int cleanMarginLeftLarge;
    /**
     * Canvas scale used by dispatchDraw. It starts at 0, so the children are drawn collapsed to a
     * point until startEnterAnimation raises it.
     */
    private float scale = 0;
    protected int topMarginSmallEnd;
    /**
     * One-shot guard, so the tick reveal and star animation start only on the first
     * applyEnterProgress call and not on every frame.
     */
    private boolean starAnimPending = true;
    protected int textOffset;
    private RelativeLayout tickLayout;

    public RecentlyCleanResultTextAnimView(Context context) {
        super(context);
    }

    public RecentlyCleanResultTextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentlyCleanResultTextAnimView(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startEnterAnimation() {
        // Drives scale from 0 to 1 over 500 ms, and each step invalidates so dispatchDraw redraws
        // at the new size.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    @Override
    public void applyEnterProgress(float progress) {
        RelativeLayout.LayoutParams numberLayoutParams = (RelativeLayout.LayoutParams) numberText.getLayoutParams();
        // Linear interpolation from the inherited start margin to topMarginMid, e.g. start 100 px,
        // mid 270 px, progress 0.5 gives 170 * 0.5 + 100 = 185 px.
        numberLayoutParams.topMargin = (int) ((topMarginMid - numberStartTopMargin) * progress + numberStartTopMargin);
        numberText.setLayoutParams(numberLayoutParams);

        RelativeLayout.LayoutParams tickLayoutParams = (RelativeLayout.LayoutParams) tickLayout.getLayoutParams();
        tickLayoutParams.topMargin = (int) ((topMarginSmall - tickLayoutTopMargin) * progress + tickLayoutTopMargin);
        tickLayout.setLayoutParams(tickLayoutParams);

        RelativeLayout.LayoutParams cleanLayoutParams = (RelativeLayout.LayoutParams) cleanLayout.getLayoutParams();
        cleanLayoutParams.topMargin = (int) ((topMarginLarge - cleanStartTopMargin) * progress + cleanStartTopMargin);
        cleanLayout.setLayoutParams(cleanLayoutParams);

        if (starAnimPending) {
            tickLayout.setVisibility(VISIBLE);
            tickView.startReveal();
            // One set is shared by all three stars with a shared interpolator: alpha 0.2 to 1 and
            // a scale of 0.2 to 1 around each view's centre, both over 500 ms.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(500);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);

            // Because the stars hold the same AnimationSet instance, the single start call makes
            // all three animate in step.
            star3.setAnimation(animationSet);
            star1.setAnimation(animationSet);
            star2.setAnimation(animationSet);
            animationSet.start();

            starAnimPending = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scales about the view centre, so the zoom grows outward from the middle. save and
        // restore keep the scale from leaking into later drawing on this canvas.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void applyExitProgress(float progress) {
        RelativeLayout.LayoutParams cleanLayoutParams = (RelativeLayout.LayoutParams) cleanLayout.getLayoutParams();
        // Moves cleanLayout from topMarginLarge at progress 0 to topMarginSmallEnd at progress 1,
        // picking up where the enter slide left it.
        cleanLayoutParams.topMargin = (int)(topMarginLarge + (topMarginSmallEnd - topMarginLarge) * progress);
        cleanLayout.setLayoutParams(cleanLayoutParams);

        RelativeLayout.LayoutParams numberTextLayoutParams = (RelativeLayout.LayoutParams) numberText.getLayoutParams();
        numberText.setLayoutParams(numberTextLayoutParams);

        // Number text and tick fade out together, from fully opaque at progress 0 to transparent
        // at 1.
        numberText.setAlpha(1 - progress);
        tickLayout.setAlpha(1 - progress);
    }

    @Override
    protected void onAnimationFinished() {

    }

    /**
     * Uses GONE rather than INVISIBLE, so the title and subtitle also give up their layout space.
     */
    public void hideTexts() {
        titleText.setVisibility(GONE);
        subtitleText.setVisibility(GONE);
    }

    public void setTexts(String title, String subtitle) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
    }

    public void setTextRes(int stringRes) {
        numberText.setText(stringRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain these ids. findViewById returns null otherwise, and the
        // getLayoutParams calls below would throw.
        tickView = findViewById(R.id.iv_tick);
        star1=findViewById(R.id.star_1);
        star2=findViewById(R.id.star_2);
        star3=findViewById(R.id.star_3);
        tickLayout = findViewById(R.id.tickLayout);
        // Read here, before any progress call changes it, so the enter slide starts from the
        // layout's own margin.
        tickLayoutTopMargin = ((RelativeLayout.LayoutParams) tickLayout.getLayoutParams()).topMargin;
        tickLayoutLeftMargin = ((RelativeLayout.LayoutParams) tickLayout.getLayoutParams()).leftMargin;
        topMarginSmall = getResources().getDimensionPixelSize(R.dimen.dimen_60dp);
        topMarginMid = getResources().getDimensionPixelSize(R.dimen.dimen_90dp);
        topMarginLarge = getResources().getDimensionPixelSize(R.dimen.dimen_122dp);

        numberTextSize = getResources().getDimensionPixelSize(R.dimen.junk_clean_anim_number_text_size2);
        cleanTextSize = getResources().getDimensionPixelSize(R.dimen.junk_clean_anim_clean_text_size2);
        mbTextSize = getResources().getDimensionPixelSize(R.dimen.junk_clean_anim_mb_text_size2);
        cleanMarginLeft = getResources().getDimensionPixelSize(R.dimen.junk_clean_anim_clean_margin_left2);
        topMarginSmallEnd = getResources().getDimensionPixelSize(R.dimen.dimen_60dp);
        // Offset is the inherited base value plus 40 px.
        textOffset = textOffsetBase + 40;
        cleanMarginLeftLarge = getResources().getDimensionPixelSize(R.dimen.junk_clean_anim_clean_margin_left4);
    }

}
