/* Stand-in for MPAndroidChart (not served by the registry): only the members the app calls, drawn plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The base of the charts: the data, the no-data text, the touch that picks an entry and the
 * marker drawn at it. Subclasses draw the data and find the touched entry.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected float extraBottomOffset;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    /**
     * The library's default no-data colour is rgb(247, 189, 51), not black.
     */
    private int noDataTextColor = 0xFF000000;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawMarkers = true;
    private MarkerView marker;
    private Highlight highlighted;
    private Entry highlightedEntry;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Removes the data. */
    public void clear() {
        setData(null);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Non-null data with no entries also gets the no-data text; the library shows it only for
        // null data.
        if (data == null || isEmpty()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        if (drawMarkers && marker != null && highlighted != null) {
            marker.refreshContent(highlightedEntry, highlighted);
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            MPPointF pos = getPosition(highlightedEntry);
            MPPointF offset = marker.getOffsetForDrawingAtPoint(pos.x, pos.y);
            int saved = canvas.save();
            canvas.translate(pos.x + offset.x, pos.y + offset.y);
            marker.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        // Highlights on down and on every move and never clears on a second tap, unlike the
        // library's tap highlighting.
        if (highlightPerTap && data.isHighlightEnabled()
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            highlightedEntry = findEntry(event.getX());
            highlighted = highlightedEntry == null ? null
                    : new Highlight(highlightedEntry.getX(), highlightedEntry.getY(), 0);
            invalidate();
        }
        return true;
    }

    /** True when there is nothing to draw. */
    protected abstract boolean isEmpty();

    protected abstract void drawData(Canvas canvas);

    /** The entry nearest to the touched x, or null. */
    protected abstract Entry findEntry(float touchX);

    /** Where the entry is drawn, in pixels. */
    protected abstract MPPointF getPosition(Entry entry);
}
