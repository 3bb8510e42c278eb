/*
 * Keeps a group header pinned above an ExpandableListView, and a tap on that header expands or
 * collapses the group shown at the top. The list's scroll listener tracks which group is at the
 * top, reports changes and scroll offsets through HeaderUpdateListener, and asks for a redraw.
 * dispatchDraw then draws the list and the header, pushing the header upward while the next
 * group's row slides under it. The push distance in headerOffset is shared with the header's touch
 * listener, which uses it to ignore touches on the hidden part.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.lorvaria.cleaner.R;

public class HeaderExpandableListView extends FrameLayout {

    private ExpandableListView expandableList;
    // 头部View
    private View headerView;
    // 头部偏移量
    private int headerOffset;
    // 头部当前组坐标位置
    private int currentGroup = 0;
    // 监听器（用于更新header值）
    private HeaderUpdateListener headerListener;
    /**
     * Set by a down inside the visible header and cleared once the finger moves past the touch
     * slop; an up toggles a group only while it is still set.
     */
    private boolean headerPressed;
    // 按下时的坐标
    private float downX;
    private float downY;

    public HeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制子View
        long drawingTime = getDrawingTime();
        if (expandableList != null && expandableList.getVisibility() == VISIBLE) {
            drawChild(canvas, expandableList, drawingTime);
        }

        // Maps the first visible flat row and the row after it to group indexes. When the second
        // row starts the next group, that group's row can push the pinned header.
        int pos = expandableList.getFirstVisiblePosition();
        int group = ExpandableListView.getPackedPositionGroup(expandableList.getExpandableListPosition(pos));

        int nextPos = pos + 1;

        int nextGroup = ExpandableListView.getPackedPositionGroup(expandableList.getExpandableListPosition(nextPos));
        final int headerHeight = headerView.getHeight();

        if (nextGroup == group + 1) {
            // 绘制顶部header
            View view = expandableList.getChildAt(0);
            View nextView = expandableList.getChildAt(1);

            // 头部Header是否在屏幕外的
            if (nextView != null && nextView.getTop() <= headerHeight) {
                headerOffset = headerHeight - nextView.getTop();
                canvas.translate(0, -headerOffset);
                headerView.draw(canvas);
                canvas.translate(0, headerOffset);
                // 偏移量
                if (headerView instanceof HeaderOffsetListener) {
                    ((HeaderOffsetListener) headerView).onOffsetChanged(headerOffset);
                }
                // Asks for another frame so the header keeps following the incoming row during the
                // push.
                invalidate();
            } else {
                headerOffset = 0;
                drawChild(canvas, headerView, drawingTime);
                // 偏移量
                if (headerView instanceof HeaderOffsetListener) {
                    ((HeaderOffsetListener) headerView).onOffsetChanged(headerOffset);
                }
            }
        } else {
            headerOffset = 0;
            drawChild(canvas, headerView, drawingTime);
            // 偏移量
            if (headerView instanceof HeaderOffsetListener) {
                ((HeaderOffsetListener) headerView).onOffsetChanged(headerOffset);
            }
        }
    }

    /**
     * 获取内部ExpandableList
     */
    public ExpandableListView getExpandableList() {
        return expandableList;
    }

    /**
     * 获取列表当前滚动偏移量
     */
    public int getListScrollOffset() {
        // Estimates the pixels scrolled by assuming every row has the top row's height: first
        // visible position 3, row height 100 and top -40 give 40 + 300 = 340. An empty list gives
        // 0.
        View topView = expandableList.getChildAt(0);
        if (topView == null) {
            return 0;
        }
        int firstVisiblePos = expandableList.getFirstVisiblePosition();
        int top = topView.getTop();
        return -top + firstVisiblePos * topView.getHeight();
    }

    /**
     * 获取头部
     */
    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so both views are looked up here. The layout must
        // supply both ids, because most other methods dereference these fields.
        super.onFinishInflate();
        // 头部
        headerView = findViewById(R.id.expandlist_header);
        // 内容
        expandableList = findViewById(R.id.expandlist_content);
        // 头部点击
        headerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Declines touches outside the visible band of the header so the list
                        // receives them; with a 60 px header pushed up 15 px, any y above 45 is
                        // declined. Returning true on a down lets the header receive the later
                        // move and up events.
                        if (downY < (-headerOffset) || downY > v.getHeight() - headerOffset) {
                            return false;
                        }
                        headerPressed = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Uses the straight-line distance from the down point: a move of 6 and 8
                        // px is 10 px, which cancels the tap on any device whose touch slop is
                        // below 10.
                        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        float xDistance = downX - event.getX();
                        float yDistance = downY - event.getY();

                        double move = Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));
                        if (move > touchSlop) {
                            headerPressed = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (headerPressed) {
                            // Toggles the group the scroll listener last recorded, then refreshes
                            // the header to match. currentGroup only advances while a
                            // HeaderUpdateListener is set.
                            if (expandableList.isGroupExpanded(currentGroup)) {
                                expandableList.collapseGroup(currentGroup);
                            } else {
                                expandableList.expandGroup(currentGroup);
                            }
                            refreshHeader();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 监听器
        expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int pos = expandableList.getFirstVisiblePosition();
                long packedPos = expandableList.getExpandableListPosition(pos);
                int group = ExpandableListView.getPackedPositionGroup(packedPos);
                // The refresh callback fires only when the top group changes. The scroll callback
                // below fires on every scroll, with the estimated offset and whether that group is
                // expanded.
                if (headerListener != null && currentGroup != group) {
                    headerListener.onHeaderRefresh(headerView, group);
                    currentGroup = group;
                }
                if (headerListener != null) {
                    int offset = getListScrollOffset();
                    boolean isExpanded = expandableList.isGroupExpanded(group);
                    headerListener.onHeaderScrolled(headerView, offset, isExpanded);
                }
                postInvalidate();
            }
        });
    }

    /**
     * 设置头部控制监听器
     */
    public void setHeaderListener(HeaderUpdateListener listener) {
        this.headerListener = listener;
        // Reports the current top group at once, so the header matches the list before the first
        // scroll.
        if (listener != null) {
            int pos = expandableList.getFirstVisiblePosition();
            long packedPos = expandableList.getExpandableListPosition(pos);
            int group = ExpandableListView.getPackedPositionGroup(packedPos);
            listener.onHeaderRefresh(headerView, group);
        }
    }

    /**
     * 刷新头部
     */
    public void refreshHeader() {
        int pos = expandableList.getFirstVisiblePosition();
        long packedPos = expandableList.getExpandableListPosition(pos);
        int group = ExpandableListView.getPackedPositionGroup(packedPos);

        if (headerListener != null) {
            headerListener.onHeaderRefresh(headerView, group);
        }
    }

    /**
     * 头部View滚动变化回调
     */
    public interface HeaderUpdateListener {
        /**
         * Called when a listener is set, when the top group changes during scrolling, and after a
         * header tap toggles a group.
         */
        void onHeaderRefresh(View headerView, int groupPosition);

        void onHeaderScrolled(View headerView, int scrollOffset, boolean isExpanded);
    }
}
