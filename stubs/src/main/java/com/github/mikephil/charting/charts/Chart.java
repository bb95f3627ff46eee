/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (v2 API), which no
 * registry serves: a plain View that holds the chart's data, description and legend, and draws a
 * "no data" text until data is set. Subclasses draw the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {

    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataTextDescription;
    protected final Legend mLegend = new Legend();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Drops the data; the chart shows its "no data" text again. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Takes in changed data: the chart is drawn anew. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** True when there is something to draw. */
    protected abstract boolean hasDrawableData();

    /** Draws the data into the view. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTypeface(null);
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextSize(dp(12f));
        if (!hasDrawableData()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawText("No chart data available.", cx, cy, mTextPaint);
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                canvas.drawText(mNoDataTextDescription, cx, cy + mTextPaint.getTextSize() * 1.5f, mTextPaint);
            }
            return;
        }
        drawData(canvas);
        if (!TextUtils.isEmpty(mDescription)) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4f),
                    getHeight() - getPaddingBottom() - dp(4f), mTextPaint);
        }
    }
}
