/*
 * Draws a chart marker that shows the selected entry's y value and keeps the marker inside the
 * chart. getOffset places the marker centred horizontally above the point, based on its current
 * size. getOffsetForDrawingAtPoint copies that offset and clamps the copy so the marker stays
 * within the parent chart view on both axes.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.quavafen.batterymaster.R;

import java.util.Locale;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerView extends MarkerView {

    /**
     * Cached point that getOffset reuses and overwrites on each call.
     */
    private MPPointF offset;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // 计算绘制偏移，使标记不超出图表边界
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        // A fresh point is returned, so clamping never changes the cached default offset.
        MPPointF clampedOffset = new MPPointF();
        clampedOffset.x = offset.x;
        clampedOffset.y = offset.y;

        // The right and bottom clamps are skipped when there is no chart view; the left and top
        // clamps still apply.
        ViewGroup parent = getChartView();

        float width = getWidth();
        float height = getHeight();

        // Clamps against the chart edges. For example, with posX 10 and x -50, x becomes -10. With
        // posX 280, width 100, x -50 and a parent width of 300, x becomes -80.
        if (posX + clampedOffset.x < 0) {
            clampedOffset.x = -posX;
        } else if (parent != null && posX + width + clampedOffset.x > parent.getWidth()) {
            clampedOffset.x = parent.getWidth() - posX - width;
        }

        if (posY + clampedOffset.y < 0) {
            clampedOffset.y = -posY;
        } else if (parent != null && posY + height + clampedOffset.y > parent.getHeight()) {
            clampedOffset.y = parent.getHeight() - posY - height - 2;
        }

        return clampedOffset;
    }

    // 刷新标记文字
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        TextView tvMarker = findViewById(R.id.tv_marker);
        // Fills the marker text with the entry's y value using the China locale, so the number
        // format does not follow the device locale.
        tvMarker.setText(String.format(Locale.CHINA, getResources().getString(R.string.battery_monitor_chart_marker), e.getY()));
    }

    // 默认偏移：水平居中，位于点的上方
    @Override
    public MPPointF getOffset() {
        // Follows the current size, which changes with the text that refreshContent sets.
        if (offset == null) {
            offset = new MPPointF();
        }
        offset.x = -(getWidth() / 2f);
        offset.y = -getHeight();
        return offset;
    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        super.setOffset(offsetX, offsetY);
    }

    @Override
    public void setOffset(MPPointF offset) {
        setOffset(10f, 10f);
    }

}
