/*
 * Base dialog that fills the window with a subclass layout and animates its content root in when
 * the dialog starts and out when it is dismissed. dismiss() only starts the exit animation; the
 * animation's listener later calls performDismiss, which does the real close, while dismissNow
 * skips the animation. A cancel, from the back key or a tap on an empty part of the content area,
 * goes through the cancel listener into the same animated dismiss. Subclasses supply getLayoutId
 * and initView, which onCreate calls before and after the window setup.
 */
package com.obraren.sceneadsdk.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.base.R;

import unnamed.DialogAnimationUtils;

/**
 * 默认动画的dialog，使用前请设置布局文件
 *
 */
public abstract class AnimationDialog extends AppCompatDialog {

    /**
     * Mirrors the value passed to setCancelable; the content-area click handler reads it.
     */
    protected boolean cancelable = true;

    /**
     * Mirrors setCanceledOnTouchOutside and is also cleared by setCancelable(false); onCreate
     * passes its value back to the framework.
     */
    protected boolean canceledOnTouchOutside = true;

    /**
     * The window's android.R.id.content frame, set in onCreate; while it is null, the enter
     * animation is skipped and a dismiss closes the dialog at once.
     */
    protected ViewGroup contentGroup;

    /** 入场动画 */
    @Nullable
    private AnimationSet showAnimation;

    /** 出场动画 */
    @Nullable
    private AnimationSet dismissAnimation;

    public AnimationDialog(@NonNull Context context) {
        this(context, R.style.common_animation_dialog);
    }

    /**
     * Both animations are built here, before onCreate, so an override of createShowAnimation or
     * createDismissAnimation runs while the subclass's own fields are still unset.
     */
    public AnimationDialog(@NonNull Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showAnimation = createShowAnimation();
        dismissAnimation = createDismissAnimation();
        bindAnimationListener();
    }

    /**
     * 播放出场动画，动画结束后关闭 Dialog
     */
    private void startDismissAnimation() {
        // With no content view or no exit animation there is nothing to wait for, so the dialog
        // closes immediately.
        if (contentGroup != null && dismissAnimation != null) {
            contentGroup.startAnimation(dismissAnimation);
        } else {
            performDismiss();
        }
    }

    /**
     * 绑定出场动画结束监听，出场动画结束后真正 dismiss Dialog
     */
    private void bindAnimationListener() {
        if (dismissAnimation != null) {
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real dismiss is posted to the view's message queue instead of running
                    // inside the animation callback.
                    contentGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            performDismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 播放入场动画
     */
    private void playShowAnimation() {
        if (contentGroup != null && showAnimation != null) {
            contentGroup.startAnimation(showAnimation);
        }
    }

    /**
     * Calls the framework dismiss directly, because the overridden dismiss would start the exit
     * animation again.
     */
    protected void performDismiss() {
        super.dismiss();
    }

    public void dismissNow() {
        performDismiss();
    }

    @Nullable
    protected AnimationSet createShowAnimation() {
        return DialogAnimationUtils.getShowAnimation(getContext());
    }

    @Override
    public void dismiss() {
        startDismissAnimation();
    }

    @Nullable
    protected AnimationSet createDismissAnimation() {
        return DialogAnimationUtils.getDismissAnimation(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        if (getWindow() != null) {
            // The translucent status flag exists only from API 19 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // A full-screen window makes the content frame cover the whole display, so taps
            // outside the subclass layout land on it.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Resizes the window when the soft keyboard opens, instead of letting the keyboard
            // cover the content.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            contentGroup = getWindow().getDecorView().findViewById(android.R.id.content);
            contentGroup.setPadding(0, 0, 0, 0);
            // Children are made clickable so a tap on the layout itself is consumed there and
            // never reaches the frame's cancel handler below.
            for (int i = 0; i < contentGroup.getChildCount(); i++) {
                contentGroup.getChildAt(i).setClickable(true);
            }
            contentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Cancels only when both flags allow it and the dialog is still showing.
                    if (cancelable && canceledOnTouchOutside && isShowing()) {
                        cancel();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        super.onCreate(savedInstanceState);
        // Pushes the stored flag to the framework once creation is done, including a value that
        // setCancelable(false) cleared.
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Sends every cancel into the overridden dismiss, so it closes with the exit animation.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnimationDialog.this.dismiss();
            }
        });
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        playShowAnimation();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;

        // A non-cancelable dialog also gets no touch-outside cancel; call
        // setCanceledOnTouchOutside afterwards to change this.
        if (!cancelable) {
            canceledOnTouchOutside = false;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }
}
