/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (v2 API), which no
 * registry serves: a value axis with an optional fixed range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mCustomAxisMax = false;
    private boolean mCustomAxisMin = false;
    private float mAxisMaxValue;
    private float mAxisMinValue;
    private boolean mStartAtZero = true;

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = true;
        mAxisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = true;
        mAxisMinValue = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /**
     * This replacement has no limit lines to add, so there are never any to remove.
     */
    public void removeAllLimitLines() {
    }

    /** The axis maximum: the one set, else the data's. */
    public float getAxisMaximum(float dataMax) {
        return mCustomAxisMax ? mAxisMaxValue : dataMax;
    }

    /** The axis minimum: the one set, else the data's (or 0 below it when starting at zero). */
    public float getAxisMinimum(float dataMin) {
        if (mCustomAxisMin) {
            return mAxisMinValue;
        }
        return mStartAtZero ? Math.min(0f, dataMin) : dataMin;
    }
}
