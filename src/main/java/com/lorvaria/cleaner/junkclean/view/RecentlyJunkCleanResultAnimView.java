/*
 * Paints the animated backdrop of the recent-clean screen in dispatchDraw: a background, planets,
 * sparkles made from cleaned app icons and a UFO. Child views such as the action bar and text
 * layer are drawn on top. Each draw invalidates again, so the sprites redraw continuously. The
 * first draw with a non-zero width starts the enter phase, which places the planets, starts the
 * UFO, launches a sparkle spawner thread and posts a 3 s timer. The exit phase needs two signals,
 * the timer and onEnterComplete, joined through resultReady. It stops the sparkles, slides planets
 * out and then in, notifies the callback and zooms in the text layer. The sparkles list is shared
 * by an icon loader thread, the spawner thread and the UI thread.
 */
package com.lorvaria.cleaner.junkclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.anim.BaseResultAnimView;
import com.lorvaria.cleaner.anim.FloatingSprite;
import com.lorvaria.cleaner.anim.AnimHelper;
import com.lorvaria.cleaner.anim.UfoSprite;
import com.lorvaria.cleaner.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppIconLoader;
import unnamed.SizeFormatter;

public class RecentlyJunkCleanResultAnimView extends BaseResultAnimView {

    private FloatingSprite planet3;
    private FloatingSprite planet6;
    private FloatingSprite planet4;
    private FloatingSprite planet6Exit;
    private FloatingSprite background;
    private UfoSprite ufo;

    private RecentlyCleanResultTextAnimView textView;

    /**
     * Handshake flag: the first of the timer or onEnterComplete sets it, and whichever arrives
     * second calls startExitAnimation.
     */
    private boolean resultReady = false;
    // Filled by the icon loader thread while the UI and spawner threads read it.
    private CopyOnWriteArrayList<FloatingSprite> sparkles = new CopyOnWriteArrayList<>();
    /**
     * Keeps the spawner loop running and gates sparkle drawing. Set to false when the exit begins.
     */
    private boolean running = true;
    /**
     * Both handlers bind to the looper of the constructing thread. handler runs the 3 s timer, and
     * uiHandler runs sparkle animations posted from the spawner thread.
     */
    private Handler handler = new Handler();
    Handler uiHandler = new Handler();
    public RecentlyJunkCleanResultAnimView(Context context) {
        this(context, null, 0);
    }

    public RecentlyJunkCleanResultAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentlyJunkCleanResultAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the spawner thread. Picks a random sprite and, if it is not already showing,
     * posts its animation setup to the UI thread.
     */
    private void spawnSparkle() {
        // Returns early when the icon loader thread has not added any sprite yet.
        if (sparkles.size() == 0) return;
        Random random = new Random();
        final FloatingSprite sprite = sparkles.get(random.nextInt(sparkles.size()));

        if (sprite.isVisible()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Duration is 300 to 600 ms, e.g. nextFloat 0.5 gives 450 ms, and the same value
                // is used by all three animators so they end together.
                int duration = (int) (random.nextFloat() * 300 + 300);
                sprite.reset();
                ValueAnimator scaleAni = sprite.scaleAnimator(1.0f, 0.3f, duration);
                // Flies from a random x on the bottom edge (y = height) to the horizontal centre,
                // offset by half the sprite width, at 40% of the height.
                ValueAnimator moveAni = sprite.createMoveAnimator(random.nextFloat() * getMeasuredWidth(), getMeasuredWidth() / 2.0f - sprite.getWidth() / 2.0f, getMeasuredHeight(), getMeasuredHeight() * 0.4f, duration);
                // Alpha goes from 255 to 76.5 (30%) while the scale shrinks from 1.0 to 0.3.
                ValueAnimator alphaAni = sprite.alphaAnimator(255, 76.5f, duration);

                sprite.playTogether(moveAni, scaleAni, alphaAni);
                sprite.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        sprite.setActive(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        sprite.setActive(false);
                    }
                });
            }
        });

    }

    /**
     * Runs on a new thread. Builds sprites from up to 10 randomly chosen package icons, loaded
     * synchronously, and then always adds three drawable sprites. With an empty list there are
     * still three sparkles.
     */
    private void loadSparkleBitmaps(final ArrayList<String> pkgList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // The limit counts sprites already in the list, so a second call adds no icons
                // once 10 or more are present.
                while (pkgList.size() > 0 && sparkles.size() < 10) {
                    // remove mutates the caller's list and keeps any package from being picked
                    // twice.
                    String path = pkgList.remove(random.nextInt(pkgList.size()));
                    path = AppIconLoader.getIconUri(path);
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(path);
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    FloatingSprite sprite = new FloatingSprite(getContext(), drawable);
                    sparkles.add(sprite);
                }

                    sparkles.add(new FloatingSprite(getContext(), R.drawable.junk_clean_anim_1));
                sparkles.add(new FloatingSprite(getContext(), R.drawable.junk_clean_anim_2));
                sparkles.add(new FloatingSprite(getContext(), R.drawable.junk_clean_anim_3));
            }
        }).start();
    }

    public void showCleanedResult(ArrayList<String> pkgList, long size, long cleanTime) {
        // Elapsed time is floored to whole seconds. Above 60 s it becomes minutes plus any
        // remainder, e.g. 125 s gives 2 min 5 s, 120 s gives 2 min only, and exactly 60 s stays 60
        // s.
        long durationInSec = (System.currentTimeMillis() - cleanTime) / 1000;
        String timeStr = "";
        if (durationInSec > 60) {
            long min = durationInSec / 60;
            timeStr = min + "分";
            long remainSec = durationInSec % 60;
            if (remainSec != 0) {
                timeStr += remainSec + "秒";
            }
        } else {
            timeStr = durationInSec + "秒";
        }

        // The first element of the formatted size goes into the title sentence and the second
        // becomes the subtitle.
        String[] sizeArray = SizeFormatter.formatSize(size, 1);
        String text = timeStr + "前" + "为您清理了"+ sizeArray[0];
        textView.setTexts(text, sizeArray[1]);
        textView.setTextRes(R.string.junk_clean_recent_cleaned);

        loadSparkleBitmaps(pkgList);
    }

    /**
     * Left empty: the data arrives through showCleanedResult instead.
     */
    @Override
    public void setResultData(ArrayList<String> pkgList, long size) {

    }

    @Override
    public void resetState() {
        // Clears only the inherited inProgress flag. entered, running and resultReady keep their
        // values.
        inProgress = false;
    }

    @Override
    protected void initViews() {
        // Opaque white behind all sprites.
        setBackgroundColor(0xFFFFFFFF);
        planet3 = new FloatingSprite(getContext(), R.drawable.junk_clean_result_planet3);
        planet6 = new FloatingSprite(getContext(), R.drawable.junk_clean_result_planet6);
        background = new FloatingSprite(getContext(), R.drawable.junk_clean_anim_bg);
        ufo = new UfoSprite(getContext(), R.drawable.junk_clean_result_ufo);
        actionBar = (CommonActionBar) LayoutInflater.from(getContext()).inflate(R.layout.common_actionbar_layout, null);
        actionBar.setBackText(getContext().getString(R.string.junk_clean_back));
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams actionbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.junk_clean_action_bar_height));
        actionBar.setBackClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnimHelper.exitPage(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addView(actionBar, actionbarParams);

        // The layout's root must be a RecentlyCleanResultTextAnimView, or this cast throws.
        textView = (RecentlyCleanResultTextAnimView) LayoutInflater.from(getContext()).inflate(R.layout.text_anim_layout_recently_clean, null);
        addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The enter phase starts lazily on the first draw with a real width, because the sprite
        // positions depend on the view size. startEnterAnimation sets entered, so this fires only
        // once.
        if (!entered && getWidth() != 0) {
            startEnterAnimation();
        }

        if (!entered) return;
        if (background != null) {
            background.draw(canvas);
        }
        if (planet3 != null) {
            planet3.draw(canvas);
        }
        if (planet6 != null) {
            planet6.draw(canvas);
        }
        // planet4 and planet6Exit stay null until planet6's exit slide ends, so they are
        // null-checked here.
        if (planet4 != null) {
            planet4.draw(canvas);
        }
        if (planet6Exit != null) {
            planet6Exit.draw(canvas);
        }
        // Paint order is background, planets, sparkles, UFO, then the children. Sparkles vanish as
        // soon as running goes false.
        if (sparkles.size() > 0 && running) {
            for (int i = 0; i < sparkles.size(); i++) {
                FloatingSprite sprite = sparkles.get(i);
                if (sprite.isVisible()) {
                    sprite.draw(canvas);
                }
            }
        }
        if (ufo != null) {
            ufo.draw(canvas);
        }
        super.dispatchDraw(canvas);
        // Requests another frame every time, which keeps the sprite animations moving.
        invalidate();
    }

    /**
     * Uses planet4 and planet6Exit without null checks, so it must only run after
     * startExitAnimation's planet6 listener has created them.
     */
    @Override
    public void applyEnterProgress(float progress) {
        float planet4Scale = 1.0f - 0.25f * progress;
        planet4.setScale(planet4Scale);

        // planet4 shrinks from 1.0 to 0.75 and planet6Exit from 1.0 to 0.65 as progress goes from
        // 0 to 1.
        float planet6Scale = 1.0f - 0.35000002f * progress;
        planet6Exit.setScale(planet6Scale);

        // x stays fixed, and y falls from height minus half the sprite height at progress 0 to
        // exactly 0 at progress 1.
        planet6Exit.setPosition(getMeasuredWidth() - planet6Exit.getWidth() * 0.5f, getMeasuredHeight() - planet6Exit.getHeight() * 0.5f + (-(getMeasuredHeight() - planet6Exit.getHeight() * 0.5f) * progress));

        // 255 down to 76 at progress 1 (255 - 178.5 truncated), e.g. progress 0.5 gives 165.
        int alpha = (int) (255.0f - 178.5f * progress);
        planet4.setAlpha(alpha);
        planet6Exit.setAlpha(alpha);
        background.setAlpha(alpha);

        textView.applyEnterProgress(progress);
    }

    @Override
    public void applyExitProgress(float progress) {
        textView.applyExitProgress(progress);

        // Continues from the enter end value: 76 at progress 0 down to 0 at progress 1.
        int alpha = (int) (76.5f - 76.5f * progress);
        planet4.setAlpha(alpha);
        planet6Exit.setAlpha(alpha);
        background.setAlpha(alpha);
    }

    @Override
    public void onEnterComplete() {
        // Second signal starts the exit, and the first only records readiness.
        if (resultReady) {
            startExitAnimation();
        } else {
            resultReady = true;
        }
    }

    @Override
    protected void startEnterAnimation() {
        entered = true;

        ufo.initBounds(getWidth(), getHeight());
        ufo.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself once the UFO animation ends, so it does not fire on
                // later runs.
                ufo.removeAnimatorListener(this);
            }
        });

        // After 3 s this supplies one handshake signal. The onShowComplete callback may then, in
        // RecentlyCleanResultView, call onEnterComplete and supply the other.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultReady) {
                    startExitAnimation();
                } else {
                    resultReady = true;
                }
                if (callback != null) {
                    callback.onShowComplete();
                }
            }
        }, 3000);

        // After a 1.5 s wait, tries five spawns spaced 0 to 50 ms apart, then pauses 100 to 600
        // ms, until running is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                try {
                    Thread.sleep(1500);
                    while (running) {
                        spawnSparkle();
                        Thread.sleep((long) (random.nextFloat() * 50));
                        spawnSparkle();
                        Thread.sleep((long) (random.nextFloat() * 50));
                        spawnSparkle();
                        Thread.sleep((long) (random.nextFloat() * 50));
                        spawnSparkle();
                        Thread.sleep((long) (random.nextFloat() * 50));
                        spawnSparkle();
                        Thread.sleep((long) (100 + random.nextFloat() * 500));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

        // Start positions: planet3 sits 20% beyond the top-left corner, and planet6 shows 60% of
        // its width at the right edge, 15% down.
        planet3.setPosition(-planet3.getWidth() * 0.2f, -planet3.getHeight() * 0.2f);
        planet6.setPosition(getMeasuredWidth() - planet6.getWidth() * 0.6f, getMeasuredHeight() * 0.15f);
    }

    @Override
    protected void startExitAnimation() {
        // Stops the spawner loop and hides the sparkles on the next draw.
        running = false;

        // planet3 slides from its start position fully off the top-left corner in 200 ms, and
        // planet6 slides to the right edge.
        ValueAnimator ani = planet3.createMoveAnimator(-planet3.getWidth() * 0.2f, -planet3.getWidth(), -planet3.getHeight() * 0.2f, -planet3.getHeight(), 200);
        planet3.runAnimator(ani);
        planet3.start();

        ani = planet6.createMoveAnimator(getMeasuredWidth() - planet6.getWidth() * 0.6f, getMeasuredWidth(), getMeasuredHeight() * 0.15f, getMeasuredHeight() * 0.1f, 200);
        planet6.runAnimator(ani);
        // When planet6 has left, notifies the callback (the host then shows the ad result). It
        // then creates planet4 and planet6Exit and slides them in from the top-left and
        // bottom-right corners over 200 ms.
        planet6.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onExitFinished();
                }
                planet4 = new FloatingSprite(getContext(), R.drawable.junk_clean_result_planet4);
                planet6Exit = new FloatingSprite(getContext(), R.drawable.junk_clean_result_planet6);
                ValueAnimator ani = planet4.createMoveAnimator(-planet4.getWidth(), -planet4.getWidth() * 0.25f, -planet4.getHeight(), -planet4.getHeight() * 0.5f, 200);
                planet4.runAnimator(ani);
                planet4.start();

                ani = planet6Exit.createMoveAnimator(getMeasuredWidth(), getMeasuredWidth() - planet6Exit.getWidth() * 0.5f, getMeasuredHeight(), getMeasuredHeight() - planet6Exit.getHeight() * 0.5f, 200);
                planet6Exit.runAnimator(ani);
                planet6Exit.start();
            }
        });

        ufo.reset();
        ufo.resetBounds(getWidth(), getHeight());

        // Starts the text layer's zoom-in from scale 0.
        textView.startEnterAnimation();

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        anim.setDuration(500);
        anim.start();
    }
}
