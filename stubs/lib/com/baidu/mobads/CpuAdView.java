/*
 * Stand-in for the Baidu content-union SDK's CpuAdView (not served by any registry): a plain
 * scrolling list of placeholder news items for the given channel, reported through the listener
 * like the real feed; a tapped item opens its landing page in AppActivity. An empty appsid fails
 * with loadDataError.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends RelativeLayout {
    /** Number of plain items the stand-in shows. */
    static final int ITEM_COUNT = 5;

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);
    }

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        if (TextUtils.isEmpty(appsid)) {
            post(() -> listener.loadDataError("stub: no appsid"));
            return;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= ITEM_COUNT; i++) {
            TextView item = new TextView(context);
            item.setText("频道 " + channelId + " · 资讯 " + i);
            item.setPadding(32, 32, 32, 32);
            item.setOnClickListener(v -> {
                listener.onContentClick();
                Intent page = new Intent(context, AppActivity.class).putExtra(AppActivity.EXTRA_TITLE, item.getText());
                context.startActivity(context instanceof Activity ? page : page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });
            list.addView(item);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        post(() -> listener.onContentImpression(String.valueOf(ITEM_COUNT)));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }

    /** The stand-in has no landing pages to go back in. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
