/*
 * A PagerAdapter that makes a fresh ImageView for each page, loads the photo at that path into it
 * with ImageLoader, and uses the view itself as the page key.
 */
package com.lorvaria.cleaner.duplicate.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * One full-screen page per photo path. The paths list is shared with the caller; refresh shows its
 * current contents.
 */
public class CompFullScreenImageAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public CompFullScreenImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Call this after changing the shared list: getCount reads the list's size live, but the pager
     * redraws only after it has been notified.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough here because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(paths.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView itself, so removing it drops the page.
        container.removeView((View) object);
    }

    /** Pages are rebuilt on refresh, so a removed photo's page goes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
