/*
 * Stand-in for SuperSLiM's LayoutManager (com.tonicartos.superslim), which no registry serves.
 * Own code with only the members the duplicate-photo grid calls: it flows the items in rows, a
 * header (or a MATCH_PARENT item) taking a row of its own, and scrolls vertically.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out every item in one pass, flowing items left to right in rows, with each header or
 * MATCH_PARENT item taking a row of its own. It scrolls by shifting the attached children. Unlike
 * SuperSLiM, it keeps every item attached rather than recycling off-screen views, and it ignores
 * the section layout id and first position, so a grid's column count has no effect.
 */
public class LayoutManager extends RecyclerView.LayoutManager {
    private int scrollOffset;
    private int contentHeight;

    public LayoutManager(Context context) {
    }

    /** Layout params of a section item: header flag, section layout id and first position. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean isHeader;
        private int slm;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                isHeader = other.isHeader;
                slm = other.slm;
                firstPosition = other.firstPosition;
            }
        }

        public void setSlm(int id) {
            slm = id;
        }

        public void setFirstPosition(int position) {
            firstPosition = position;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            boolean fullRow = lp.isHeader || lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
            if (x > 0 && (fullRow || x + w > width)) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y - scrollOffset;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            if (fullRow) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
        }
        contentHeight = y + rowHeight;
        int maxOffset = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        if (scrollOffset > maxOffset) {
            // Clamps the offset when content has shrunk: for example, an offset of 500 with
            // maxOffset 300 shifts the children down by 200 and sets the offset to 300.
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
