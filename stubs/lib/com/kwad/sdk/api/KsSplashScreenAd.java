/*
 * Stand-in for the Kuaishou ad SDK's splash ad (not served by any registry): a plain page that says
 * it is an ad, with a skip button; it ends by itself after three seconds.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Placeholder splash ad: getECPM always returns the fixed ECPM, and the bid passed to setBidEcpm
 * is stored but never read. Its fragment reports a show start when its view is created and a click
 * when the text is tapped. It ends once, either as skipped from the button or as a show end after
 * SHOW_MILLIS, and it never reports a show error. A fragment without a listener, such as one from
 * the no-argument constructor, never reports an end.
 */
public class KsSplashScreenAd {

    /** The stand-in's price, in cents. */
    public static final int ECPM = 1500;
    static final long SHOW_MILLIS = 3000;

    private int bidEcpm;

    public int getECPM() {
        return ECPM;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        return new SplashFragment(listener);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    public static class SplashFragment extends Fragment {
        private final SplashScreenAdInteractionListener listener;
        private boolean ended;
        private final Runnable end = () -> finish(false);

        public SplashFragment() {
            this(null);
        }

        SplashFragment(SplashScreenAdInteractionListener listener) {
            this.listener = listener;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout page = new FrameLayout(inflater.getContext());
            page.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xE0));
            TextView text = new TextView(inflater.getContext());
            text.setText("广告 · 快手开屏（占位）");
            text.setTextColor(Color.rgb(0xE6, 0x51, 0x00));
            text.setTextSize(22);
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Button skip = new Button(inflater.getContext());
            skip.setText("跳过");
            skip.setOnClickListener(v -> finish(true));
            page.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return page;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            if (listener != null) {
                listener.onAdShowStart();
            }
            view.postDelayed(end, SHOW_MILLIS);
        }

        private void finish(boolean skipped) {
            if (ended || listener == null) {
                return;
            }
            ended = true;
            if (getView() != null) {
                getView().removeCallbacks(end);
            }
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
