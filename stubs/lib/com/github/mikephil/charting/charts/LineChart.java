/* Stand-in for MPAndroidChart (not served by the registry): only the members the app calls, drawn plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Line data over the x axis at the bottom and the left y axis: grid, labels, the line, the fill
 * below it and circles on the points.
 */
public class LineChart extends Chart<LineData> {

    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn or used for positions here, while the library shows a right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Zooming is not offered by this stand-in. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * The margins are fixed dp values; the library sizes its offsets from the measured labels.
     */
    private float left() {
        return axisLeft.isEnabled() ? dp(36) : dp(8);
    }

    private float right() {
        return getWidth() - dp(8);
    }

    private float top() {
        return dp(8);
    }

    private float bottom() {
        return getHeight() - dp(20) - dp(extraBottomOffset);
    }

    /**
     * Uses the axis bounds as set, 0 to 100 by default; the library takes the range from the data
     * unless bounds are set.
     */
    private float toX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return left() + (range == 0 ? 0 : (x - xAxis.getAxisMinimum()) / range * (right() - left()));
    }

    private float toY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return bottom() - (range == 0 ? 0 : (y - axisLeft.getAxisMinimum()) / range * (bottom() - top()));
    }

    @Override
    protected boolean isEmpty() {
        for (ILineDataSet set : data.getDataSets()) {
            if (!((LineDataSet) set).getEntries().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float value : xAxis.getLabelValues()) {
                float x = toX(value);
                canvas.drawLine(x, top(), x, bottom(), paint);
                canvas.drawText(xAxis.getFormattedLabel(value), x, bottom() + dp(14), textPaint);
            }
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(left(), bottom(), right(), bottom(), paint);
        }
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(axisLeft.getGridColor());
            paint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
            for (float value : axisLeft.getLabelValues()) {
                float y = toY(value);
                canvas.drawLine(left(), y, right(), y, paint);
                canvas.drawText(axisLeft.getFormattedLabel(value), left() - dp(2), y + dp(4), textPaint);
            }
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(left(), top(), left(), bottom(), paint);
        }
        for (ILineDataSet item : data.getDataSets()) {
            drawDataSet(canvas, (LineDataSet) item);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        if (set.getEntries().isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            if (i == 0) {
                line.moveTo(toX(e.getX()), toY(e.getY()));
            } else {
                line.lineTo(toX(e.getX()), toY(e.getY()));
            }
        }
        Entry first = set.getEntries().get(0);
        Entry last = set.getEntries().get(set.getEntries().size() - 1);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(toX(last.getX()), bottom());
            fill.lineTo(toX(first.getX()), bottom());
            fill.close();
            int saved = canvas.save();
            canvas.clipPath(fill);
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                drawable.setBounds((int) left(), (int) top(), (int) right(), (int) bottom());
                drawable.draw(canvas);
            } else {
                // The library fills with the set's fill colour at alpha 85 by default, not the
                // line colour at alpha 0x40.
                canvas.drawColor((set.getColor() & 0x00FFFFFF) | 0x40000000);
            }
            canvas.restoreToCount(saved);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : set.getEntries()) {
                // Solid 3 dp circles; the library defaults to 8 dp circles with a hole.
                canvas.drawCircle(toX(e.getX()), toY(e.getY()), dp(3), paint);
            }
        }
    }

    @Override
    protected Entry findEntry(float touchX) {
        Entry nearest = null;
        for (ILineDataSet item : data.getDataSets()) {
            for (Entry e : ((LineDataSet) item).getEntries()) {
                // Only horizontal distance counts, over all sets, with no distance limit, unlike
                // the library's highlighter.
                if (nearest == null || Math.abs(toX(e.getX()) - touchX) < Math.abs(toX(nearest.getX()) - touchX)) {
                    nearest = e;
                }
            }
        }
        return nearest;
    }

    @Override
    protected MPPointF getPosition(Entry entry) {
        return new MPPointF(toX(entry.getX()), toY(entry.getY()));
    }
}
