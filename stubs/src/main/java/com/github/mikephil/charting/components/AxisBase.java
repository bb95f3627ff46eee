/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (v2 API), which
 * no registry serves: what both axes share.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
