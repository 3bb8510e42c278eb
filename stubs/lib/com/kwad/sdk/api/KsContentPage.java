/*
 * Stand-in for the Kuaishou ad SDK's short-video content page (not served by any registry): a plain
 * page that names one placeholder video; it reports entering the page and the video starting.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Placeholder short-video page whose fragment shows fixed text. Each time that fragment's view is
 * created, it reports one fixed-id item as a page entry and then as a video start. It never
 * reports completion or errors. A fragment rebuilt through the no-argument constructor has no page
 * and reports nothing.
 */
public class KsContentPage {

    private PageListener pageListener;
    private VideoListener videoListener;
    private final Fragment fragment = new PageFragment(this);

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public static class ContentItem {
        public String id;
        public int position;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class PageFragment extends Fragment {
        private final KsContentPage page;

        public PageFragment() {
            this(null);
        }

        PageFragment(KsContentPage page) {
            this.page = page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("快手短视频（占位）");
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.BLACK);
            text.setTextColor(Color.WHITE);
            return text;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            if (page == null) {
                return;
            }
            ContentItem item = new ContentItem();
            item.id = "stub-video-1";
            if (page.pageListener != null) {
                page.pageListener.onPageEnter(item);
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayStart(item);
            }
        }
    }
}
