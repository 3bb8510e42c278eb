/*
 * A LineChart that adds nothing; it declares only the two-argument constructor that layout
 * inflation uses.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The battery monitor's hourly level chart.
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
