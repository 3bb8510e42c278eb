package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.quavafen.batterymaster.R;

import java.util.Locale;

import unnamed.gp;
import unnamed.yr;

public class MyMarkerView extends MarkerView {

    private yr offset;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // 计算绘制偏移，使标记不超出图表边界
    @Override
    public yr b(float posX, float posY) {
        // The cached default is copied so that clamping never changes it.
        yr offset = d();
        yr offset2 = new yr();
        offset2.c = offset.c;
        offset2.d = offset.d;

        ViewGroup parent = e();

        float width = getWidth();
        float height = getHeight();

        // Clamps against the chart edges. For example, with posX 10 and c -50, c becomes -10. With
        // posX 280, width 100, c -50 and a parent width of 300, c becomes -80.
        if (posX + offset2.c < 0) {
            offset2.c = -posX;
        } else if (parent != null && posX + width + offset2.c > parent.getWidth()) {
            offset2.c = parent.getWidth() - posX - width;
        }

        if (posY + offset2.d < 0) {
            offset2.d = -posY;
        } else if (parent != null && posY + height + offset2.d > parent.getHeight()) {
            // Also keeps the marker 2 inside the bottom edge.
            offset2.d = parent.getHeight() - posY - height - 2;
        }

        return offset2;
    }

    // 刷新标记文字
    @Override
    public void c(Entry e, gp highlight) {
        super.c(e, highlight);
        TextView tvMarker = findViewById(R.id.tv_marker);
        // Locale.CHINA fixes the number format regardless of the device locale.
        tvMarker.setText(String.format(Locale.CHINA, getResources().getString(R.string.battery_monitor_chart_marker), e.c()));
    }

    // 默认偏移：水平居中，位于点的上方
    @Override
    public yr d() {
        // Computed once from the size at the first call and reused after that.
        if (offset == null) {
            offset = new yr(-(getWidth() / 2f), -getHeight());
        }
        return offset;
    }

    @Override
    public void g(float offsetX, float offsetY) {
        super.g(offsetX, offsetY);
    }

    @Override
    public void h(yr offset) {
        g(10f, 10f);
    }

}
