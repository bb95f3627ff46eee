/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.data.Entry (v2 API), which no
 * registry serves: one value of a data set at an index of the chart's x labels.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
