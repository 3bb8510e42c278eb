/*
 * Splits the dialog's app list into ViewPager pages of up to three apps, each page a layout whose
 * child slots show an app icon and size. instantiateItem reuses the page already attached at a
 * position, or else takes a recycled or newly inflated one, fills its slots and adds it.
 * destroyItem detaches a page and keeps it for reuse. Because pages are keyed by position in
 * pageViews, setAppList alone does not refresh pages already built.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvaria.cleaner.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import unnamed.AppIconLoader;
import unnamed.AppInfo;

public class UninstallConfirmDialogAppPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<AppInfo> appList;

    private final int PAGE_SIZE = 3;
    /**
     * Pages currently attached, keyed by pager position.
     */
    private SparseArray<ViewGroup> pageViews = new SparseArray<>();
    /**
     * Detached pages waiting to be reused by instantiateItem.
     */
    private ArrayList<ViewGroup> recycledPages = new ArrayList<>();
    private LayoutInflater inflater;

    DisplayImageOptions imageOptions;

    public UninstallConfirmDialogAppPagerAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.showImageOnLoading(R.mipmap.ic_launcher);
        builder.showImageForEmptyUri(R.mipmap.ic_launcher);
        builder.showImageOnFail(R.mipmap.ic_launcher);
        this.imageOptions = builder.build();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Moves the page from the live map to the recycle list after detaching it from the
        // container.
        ViewGroup parentView = pageViews.get(position);
        pageViews.remove(position);
        container.removeView(parentView);
        recycledPages.add(parentView);
    }

    public ArrayList<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
    }

    @Override
    public int getCount() {
        if (appList != null) {
            // Ceiling of size / 3: 7 apps give 2 + 1 = 3 pages, 6 give 2, and 0 give 0.
            int count = appList.size() / PAGE_SIZE;
            if (appList.size() % PAGE_SIZE != 0) {
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup parentView = pageViews.get(position);
        // Builds a page only when none is attached at this position; an existing one is returned
        // unchanged.
        if (parentView == null) {
            if (recycledPages.isEmpty()) {
                parentView = (ViewGroup) inflater.inflate(R.layout.app_manage_uninstall_confirm_dialog_app_page, null);
            } else {
                parentView = recycledPages.remove(0);
            }
            int childCount = parentView.getChildCount();
            // Inclusive range of apps for this page. For example, page 2 of 7 apps gives start 6
            // and end min(8, 6) = 6, so only the first slot is filled.
            int startIndex = position * PAGE_SIZE;
            int endIndex = Math.min(startIndex + PAGE_SIZE - 1, appList.size() - 1);
            ViewGroup v;
            ImageView iconView;
            TextView sizeView;
            int i = 0;
            while (i < childCount) {
                if (startIndex <= endIndex) {
                    v = (ViewGroup) parentView.getChildAt(i);
                    // Each filled slot is made visible again, since a recycled page may have
                    // hidden it earlier.
                    v.setVisibility(View.VISIBLE);
                    AppInfo info = appList.get(startIndex);
                    iconView = (ImageView) v.findViewById(R.id.item_img);
                    AppIconLoader.displayImage(info.getIconUri(), iconView, imageOptions);
                    sizeView = (TextView) v.findViewById(R.id.item_size);
                    sizeView.setText(info.getSizeText());
                    startIndex++;
                    i++;
                } else {
                    break;
                }
            }
            if (i < childCount) {
                // Unused slots are hidden. With a single page they are GONE so the page shrinks to
                // its apps; otherwise they are INVISIBLE so each page keeps the same layout space.
                int invisibleMode = getCount() == 1 ? View.GONE : View.INVISIBLE;

                for (; i < childCount; i++) {
                    v = (ViewGroup) parentView.getChildAt(i);
                    v.setVisibility(invisibleMode);
                }
            }

            pageViews.put(position, parentView);
            container.addView(parentView);
        }
        return parentView;
    }

}
