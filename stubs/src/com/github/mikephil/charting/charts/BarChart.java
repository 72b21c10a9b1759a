/*
 * Stand-in for MPAndroidChart's BarChart (the library is served only by JitPack): draws the bars
 * of its data sets over a left value axis and a bottom x axis whose labels come from the axes'
 * formatters, animates the bars' height, and on a tap highlights the nearest bar, tells the
 * listener and draws the marker over it. Zoom, scaling, grid and borders are never drawn, so
 * their switches only record the choice.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private BarData data;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    private BarEntry highlightedEntry;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float extraTopOffset;
    private float phaseY = 1f;
    /**
     * Only stored: bar shadows are never drawn here, unlike the library.
     */
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean drawBorders;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is kept only so callers can set it; it is never drawn, where the library
     * draws it unless disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Description and legend are never drawn here, though the library draws both by default.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    /** New data drops the highlight of the old. */
    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    /** In dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The bars grow from the axis to their height in the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Highlight getHighlighted() {
        return highlight;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    private boolean isEmpty() {
        return data == null || data.getEntryCount() == 0;
    }

    private float minX() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        return min - data.getBarWidth() / 2f;
    }

    private float maxX() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        return max + data.getBarWidth() / 2f;
    }

    private float minY() {
        if (axisLeft.isAxisMinimumCustom()) return axisLeft.getAxisMinimum();
        float min = 0f;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getY());
        return min;
    }

    /** The top of the value axis: the highest bar rounded up to a whole label step. */
    private float maxY(float minY) {
        float max = minY;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        float step = yStep(minY, max);
        return minY + (float) Math.ceil((max - minY) / step) * step;
    }

    private float yStep(float minY, float maxY) {
        int intervals = Math.max(1, axisLeft.getLabelCount() - 1);
        float step = Math.max((maxY - minY) / intervals, axisLeft.getGranularity());
        if (step <= 0f) step = 1f;
        return axisLeft.getGranularity() > 0 ? (float) Math.ceil(step / axisLeft.getGranularity()) * axisLeft.getGranularity() : step;
    }

    private float xToPx(float x, float minX, float maxX) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float yToPx(float y, float minY, float maxY) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float minX = minX();
        float maxX = maxX();
        float minY = minY();
        float maxY = maxY(minY);
        if (maxY <= minY) maxY = minY + 1f;
        float step = yStep(minY, maxY);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float leftLabelWidth = 0f;
        if (axisLeft.isEnabled()) {
            for (float v = minY; v <= maxY + step / 2; v += step)
                leftLabelWidth = Math.max(leftLabelWidth, paint.measureText(axisLeft.getFormattedLabel(v)));
        }
        float xLabelHeight = xAxis.isEnabled() ? dp(xAxis.getTextSize()) * 2.5f : 0f;
        float pad = dp(5f);
        content.set(leftLabelWidth + pad * 2, dp(extraTopOffset) + pad,
                getWidth() - pad, getHeight() - xLabelHeight - pad);
        if (content.width() <= 0 || content.height() <= 0) return;

        // Only labels are drawn for the value axis; the library also draws its axis line.
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v = minY; v <= maxY + step / 2; v += step) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - pad, yToPx(v, minY, maxY) + paint.getTextSize() / 3, paint);
            }
        }

        float barWidth = data.getBarWidth();
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPx(e.getX() - barWidth / 2f, minX, maxX);
                float right = xToPx(e.getX() + barWidth / 2f, minX, maxX);
                float base = yToPx(Math.max(minY, 0f), minY, maxY);
                float top = yToPx(e.getY() * phaseY, minY, maxY);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (e == highlightedEntry) {
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                    paint.setAlpha(255);
                }
                if (data.isDrawValuesEnabled() && set.isDrawValuesEnabled()) {
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(dp(data.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? top - pad : top + paint.getTextSize() + pad;
                    // Values over the bars take the left axis' formatter here, unlike the library,
                    // which uses the data set's own value formatter.
                    canvas.drawText(axisLeft.getFormattedLabel(e.getY()), (left + right) / 2f, y, paint);
                }
            }
        }

        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            int count = xAxis.isForceLabelsEnabled() ? xAxis.getLabelCount() : 0;
            // The x labels always go under the bars here; the library's x axis sits at the top
            // unless its position is changed.
            float y = content.bottom + paint.getTextSize() + pad;
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    float x = minX + (maxX - minX) * i / (count - 1);
                    drawXLabel(canvas, xAxis.getFormattedLabel(x), xToPx(x, minX, maxX), y);
                }
            } else {
                IBarDataSet set = data.getDataSets().get(0);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = set.getEntryForIndex(i).getX();
                    drawXLabel(canvas, xAxis.getFormattedLabel(x), xToPx(x, minX, maxX), y);
                }
            }
        }

        if (marker != null && highlight != null && highlightedEntry != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, xToPx(highlightedEntry.getX(), minX, maxX), yToPx(highlightedEntry.getY() * phaseY, minY, maxY));
        }
    }

    private void drawXLabel(Canvas canvas, String label, float x, float y) {
        int saved = canvas.save();
        canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
        canvas.drawText(label, x, y, paint);
        canvas.restoreToCount(saved);
    }

    /** A tap selects the bar nearest to it across the x axis, or clears the selection outside the bars. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        performClick();
        float minX = minX();
        float maxX = maxX();
        BarEntry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float distance = Math.abs(xToPx(e.getX(), minX, maxX) - event.getX());
                if (distance < best) {
                    best = distance;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        float barPx = xToPx(data.getBarWidth(), 0f, maxX - minX) - content.left;
        if (nearest == null || best > barPx / 2f + dp(8f)) {
            highlight = null;
            highlightedEntry = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            // Tapping the bar that is already highlighted selects it again here, where the library
            // clears the highlight.
            highlightedEntry = nearest;
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (selectionListener != null) selectionListener.onValueSelected(nearest, highlight);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
