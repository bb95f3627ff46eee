/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet
 * (v2 API), which no registry serves: what LineChart reads from a line data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCubicEnabled();

    boolean isDrawCircleHoleEnabled();
}
