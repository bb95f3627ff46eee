/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (v2 API),
 * which no registry serves: a chart with a value axis on the left (and right), an x axis of text
 * labels and a legend, that draws each data set as a polyline over the x labels (entry x index =
 * label index). Touch gestures (drag, scale, pinch) are not taken: their setters do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends LineData> extends Chart<T> {

    /**
     * Always six evenly spaced labels from the minimum to the maximum, unlike MPAndroidChart,
     * which rounds the label interval to a readable step.
     */
    private static final int Y_LABEL_COUNT = 6;

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final XAxis mXAxis = new XAxis();
    protected boolean mDrawGridBackground = false;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Path mPath = new Path();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected boolean hasDrawableData() {
        return mData != null && (mData.getDataSetCount() > 0 || !mData.getXVals().isEmpty());
    }

    private void applyText(ComponentBase component) {
        mTextPaint.setTypeface(component.getTypeface());
        mTextPaint.setTextSize(dp(component.getTextSize()));
        mTextPaint.setColor(component.getTextColor());
    }

    private static String format(float value, float step) {
        if (Math.abs(step) >= 1f || value == Math.rint(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<String> xVals = mData.getXVals();
        List<ILineDataSet> sets = mData.getDataSets();
        float margin = dp(8f);
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float bottom = getHeight() - getPaddingBottom() - margin;

        // the legend takes its room first: a column on the right or a line below
        float formSize = dp(8f);
        if (mLegend.isEnabled() && !sets.isEmpty()) {
            applyText(mLegend);
            if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
                float widest = 0f;
                for (ILineDataSet set : sets) {
                    widest = Math.max(widest, mTextPaint.measureText(String.valueOf(set.getLabel())));
                }
                float legendWidth = formSize + dp(4f) + widest;
                float lineHeight = mTextPaint.getTextSize() * 1.4f;
                float y = (top + bottom) / 2f - lineHeight * sets.size() / 2f + lineHeight / 2f;
                float x = right - legendWidth;
                for (ILineDataSet set : sets) {
                    drawLegendEntry(canvas, set, x, y, formSize);
                    y += lineHeight;
                }
                right -= legendWidth + margin;
            } else {
                // Any position other than RIGHT_OF_CHART is drawn as one line below the chart from
                // the left, unlike MPAndroidChart, which places the legend by its position (left,
                // right, centre, above or below).
                float x = left;
                float y = bottom - mTextPaint.getTextSize() / 3f;
                for (ILineDataSet set : sets) {
                    drawLegendEntry(canvas, set, x, y, formSize);
                    x += formSize + dp(4f) + mTextPaint.measureText(String.valueOf(set.getLabel())) + dp(10f);
                }
                bottom -= mTextPaint.getTextSize() * 1.4f + margin;
            }
        }

        // the value range and the left axis labels
        float yMin = mAxisLeft.getAxisMinimum(mData.getYMin());
        // Every data set is scaled to the left axis range and the right axis repeats the left
        // labels, unlike MPAndroidChart, where each set depends on the left or the right axis and
        // each axis has its own range.
        float yMax = mAxisLeft.getAxisMaximum(mData.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float step = (yMax - yMin) / (Y_LABEL_COUNT - 1);
        applyText(mXAxis);
        float xLabelHeight = mTextPaint.getTextSize();
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= xLabelHeight + dp(4f);
            } else {
                top += xLabelHeight + dp(4f);
            }
        }
        if (mAxisLeft.isEnabled()) {
            applyText(mAxisLeft);
            float widest = 0f;
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                widest = Math.max(widest, mTextPaint.measureText(format(yMin + step * i, step)));
            }
            left += widest + dp(4f);
        }
        if (mAxisRight.isEnabled()) {
            applyText(mAxisRight);
            float widest = 0f;
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                widest = Math.max(widest, mTextPaint.measureText(format(yMin + step * i, step)));
            }
            right -= widest + dp(4f);
        }
        // room for half an x label beyond the first and the last value
        int count = xVals.size();
        float widestX = 0f;
        if (mXAxis.isEnabled()) {
            applyText(mXAxis);
            for (String label : xVals) {
                widestX = Math.max(widestX, mTextPaint.measureText(String.valueOf(label)));
            }
            left = Math.max(left, getPaddingLeft() + widestX / 2f);
            right -= widestX / 2f;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mGridPaint);
        }
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(0.5f));

        // y labels and horizontal grid lines
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + step * i;
            float y = valueToY(value, yMin, yMax, top, bottom);
            drawYLabel(canvas, mAxisLeft, format(value, step), left - dp(4f), y, Paint.Align.RIGHT);
            drawYLabel(canvas, mAxisRight, format(value, step), right + dp(4f), y, Paint.Align.LEFT);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
        }

        // x labels (every n-th one when they would overlap) and vertical grid lines
        if (mXAxis.isEnabled() && count > 0) {
            applyText(mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float slot = count > 1 ? (right - left) / (count - 1) : right - left;
            int every = Math.max(1, (int) Math.ceil((widestX + dp(6f)) / Math.max(1f, slot)));
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? bottom + dp(4f) + xLabelHeight * 0.8f : top - dp(4f);
            for (int i = 0; i < count; i += every) {
                float x = indexToX(i, count, left, right);
                canvas.drawText(String.valueOf(xVals.get(i)), x, y, mTextPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mGridPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, mGridPaint);
                }
            }
        }

        // the axis lines
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(dp(1f));
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, mGridPaint);
        }
        if (mXAxis.isEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, mGridPaint);
        }

        // each data set as a polyline (or a smooth curve) with a circle on every value
        for (ILineDataSet set : sets) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            mPath.reset();
            float prevX = 0f, prevY = 0f;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = indexToX(e.getXIndex(), count, left, right);
                float y = valueToY(e.getVal(), yMin, yMax, top, bottom);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Control points sit halfway between two values, unlike MPAndroidChart, whose
                    // curve shape follows the set's cubic intensity.
                    float cx = (prevX + x) / 2f;
                    mPath.cubicTo(cx, prevY, cx, y, x, y);
                } else {
                    mPath.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(mPath, mLinePaint);

            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = indexToX(e.getXIndex(), count, left, right);
                float y = valueToY(e.getVal(), yMin, yMax, top, bottom);
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mLinePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mLinePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mLinePaint);
                }
            }
        }
    }

    private void drawYLabel(Canvas canvas, AxisBase axis, String text, float x, float y, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        applyText(axis);
        mTextPaint.setTextAlign(align);
        canvas.drawText(text, x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
    }

    private void drawLegendEntry(Canvas canvas, ILineDataSet set, float x, float y, float formSize) {
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(set.getColor());
        canvas.drawRect(x, y - formSize / 2f - mTextPaint.getTextSize() / 3f,
                x + formSize, y + formSize / 2f - mTextPaint.getTextSize() / 3f, mLinePaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf(set.getLabel()), x + formSize + dp(4f), y, mTextPaint);
    }

    private static float indexToX(int index, int count, float left, float right) {
        if (count <= 1) {
            return (left + right) / 2f;
        }
        return left + (right - left) * index / (count - 1);
    }

    private static float valueToY(float value, float min, float max, float top, float bottom) {
        return bottom - (bottom - top) * (value - min) / (max - min);
    }
}
