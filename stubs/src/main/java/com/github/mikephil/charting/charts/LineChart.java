/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (v2 API), which no
 * registry serves: draws each data set of its LineData as a polyline over the x labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
