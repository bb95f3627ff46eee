package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.data.LineData;

/** Test code only: the data a line chart was given (the chart stand-in keeps it in mData). */
public final class ChartData {
    private ChartData() {
    }

    public static LineData of(LineChart chart) {
        return chart.mData;
    }
}
