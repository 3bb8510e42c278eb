/*
 * A ViewPager used as it is, with only the constructor that layout inflation calls.
 */
package com.lorvaria.cleaner.duplicate.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen pager of PhotoActivity.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
