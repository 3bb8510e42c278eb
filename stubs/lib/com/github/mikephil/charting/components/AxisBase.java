/* Stand-in for MPAndroidChart (not served by the registry): only the members the app calls, drawn plainly. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range, grid and line, and how many labels it shows. */
public class AxisBase extends ComponentBase {

    private float axisMinimum = 0f;
    private float axisMaximum = 100f;
    private int gridColor = 0xFFDDDDDD;
    private float gridLineWidth = 1f;
    private int axisLineColor = 0xFF999999;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private float granularity;
    private IAxisValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /** The smallest step between two labels; 0 for none. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label values: about labelCount evenly spaced steps, each a multiple of the granularity when one is set. */
    public float[] getLabelValues() {
        float step = (axisMaximum - axisMinimum) / Math.max(1, labelCount);
        if (granularity > 0) {
            step = (float) Math.ceil(step / granularity) * granularity;
        }
        int count = step > 0 ? (int) Math.floor((axisMaximum - axisMinimum) / step + 0.001f) + 1 : 1;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = axisMinimum + i * step;
        }
        return values;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : String.valueOf(Math.round(value));
    }
}
