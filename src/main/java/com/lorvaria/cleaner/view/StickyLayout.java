/*
 * Lays its children out vertically and folds the first child by changing its layout height. The
 * first layout with a measured header records its full height. After that, a vertical drag beyond
 * the touch slop is taken from the children in two cases: dragging up while the header still
 * shows, or dragging down while it is folded and the give-up listener agrees. onTouchEvent then
 * changes the header height by each move's delta, clamps it to 0 through the full height, and
 * reports the folded amount.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that folds away as the content below is
 * dragged up, and unfolds when the content is dragged down while it sits at its top.
 */
public class StickyLayout extends LinearLayout {

    /** Asked whether the content is at its top, so the layout may take the gesture. */
    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    /** Told how far (px) the header has folded. */
    public interface OnScrollListener {
        void onScroll(int scroll);
    }

    private OnGiveUpTouchEventListener interceptListener;
    private OnScrollListener scrollListener;
    private final int touchSlop;
    /**
     * Full header height in px, or -1 until it is first measured; while it is not positive,
     * neither touch method touches the header.
     */
    private int headerHeight = -1;
    /**
     * Y of the previous handled move, so that onTouchEvent applies only the change since then.
     */
    private float lastY;
    /**
     * Y of the down event; the slop test and the drag direction are measured from it.
     */
    private float downY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterceptListener(OnGiveUpTouchEventListener listener) {
        this.interceptListener = listener;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private View getHeader() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View header = getHeader();
        // Records the height only once, so later layouts at a folded height do not shrink the full
        // height.
        if (headerHeight < 0 && header != null && header.getHeight() > 0) {
            headerHeight = header.getHeight();
        }
    }

    private int currentHeaderHeight() {
        View header = getHeader();
        // A negative layout height means MATCH_PARENT or WRAP_CONTENT, so the measured height is
        // used instead; after setHeaderHeight the params hold an exact px value.
        return header == null ? 0 : header.getLayoutParams().height < 0 ? header.getHeight() : header.getLayoutParams().height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Leaves the gesture to the children while it is within the slop, or before the
                // header has been measured.
                if (headerHeight <= 0 || Math.abs(dy) <= touchSlop) {
                    break;
                }
                int current = currentHeaderHeight();
                if (dy < 0 && current > 0) {
                    // Restarts from here so the first handled move does not jump by the slop
                    // distance already travelled.
                    lastY = ev.getY();
                    return true;
                }
                // Dragging down unfolds only when the listener reports the content at its top;
                // with no listener, a downward drag is never taken.
                if (dy > 0 && current < headerHeight && interceptListener != null
                        && interceptListener.giveUpTouchEvent(ev)) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && headerHeight > 0) {
            // For example, a 200 px header shown at 120 with the finger moving from 300 to 280
            // gives 120 - 20 = 100, which is then clamped to 0 through 200.
            int height = (int) (currentHeaderHeight() + ev.getY() - lastY);
            lastY = ev.getY();
            setHeaderHeight(Math.max(0, Math.min(headerHeight, height)));
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }

    private void setHeaderHeight(int height) {
        View header = getHeader();
        header.getLayoutParams().height = height;
        header.requestLayout();
        if (scrollListener != null) {
            // Reports the folded amount, e.g. 200 full with 100 shown gives 100, and 0 when fully
            // open.
            scrollListener.onScroll(headerHeight - height);
        }
    }
}
