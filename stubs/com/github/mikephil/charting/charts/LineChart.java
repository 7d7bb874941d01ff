package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for the chart library MPAndroidChart (not served here): a line chart that keeps its data,
 * axes, legend, marker and highlighted entry, converts between values and pixels, draws each data
 * set as a plain line with the x labels under it, and highlights the entry nearest to a tap.
 */
public class LineChart extends View {

    private static final float PADDING = 16f;
    private static final int TAP_SLOP = 10;

    protected MarkerView mMarker;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData data;
    private Highlight highlight;
    private String noDataText = "";
    private int noDataTextColor = Color.GRAY;
    private float downX;
    private float downY;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Shows the whole of the data again. */
    public void fitScreen() {
        // Only redraws: this stub has no zoom or scroll to undo, while MPAndroidChart's fitScreen
        // resets the zoom so all the data shows.
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        this.mMarker = marker;
    }

    public boolean isDrawMarkersEnabled() {
        // Always true here; in MPAndroidChart it returns the flag set by setDrawMarkers, which
        // starts out true.
        return true;
    }

    public boolean valuesToHighlight() {
        return highlight != null;
    }

    /** Highlights the given entries (only the first counts here); null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        highlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Ignored, like the settings below it. This chart cannot be dragged or zoomed and has no grid
     * background, whereas MPAndroidChart applies each of these settings.
     */
    public void setDragEnabled(boolean dragEnabled) {
    }

    public void setScaleXEnabled(boolean scaleXEnabled) {
    }

    public void setScaleYEnabled(boolean scaleYEnabled) {
    }

    public void setPinchZoom(boolean pinchZoom) {
    }

    public void setKeepPositionOnRotation(boolean keepPosition) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                min = Math.min(min, entry.getX());
                max = Math.max(max, entry.getX());
            }
        }
        return new float[]{min, max > min ? max : min + 1};
    }

    private float[] yRange(YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getAxisDependency() == dependency) {
                for (Entry entry : set.getEntries()) {
                    min = Math.min(min, entry.getY());
                    max = Math.max(max, entry.getY());
                }
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (axis.getAxisMinimum() != null) {
            min = axis.getAxisMinimum();
        }
        float span = max > min ? max - min : 1;
        // Room is added only above the data. MPAndroidChart also leaves spaceBottom per cent below
        // the lowest value unless a minimum is set.
        return new float[]{min, min + span * (1 + axis.getSpaceTop() / 100f)};
    }

    /** The chart values at a point of the view, on the scale of the given axis. */
    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency dependency) {
        if (!hasData() || viewPortHandler.contentWidth() <= 0) {
            return new MPPointD(0, 0);
        }
        float[] xs = xRange();
        float[] ys = yRange(dependency);
        double xValue = xs[0] + (x - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * (xs[1] - xs[0]);
        double yValue = ys[0] + (viewPortHandler.contentBottom() - y) / viewPortHandler.contentHeight() * (ys[1] - ys[0]);
        return new MPPointD(xValue, yValue);
    }

    /** The point of the view where the given values are drawn. */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency dependency) {
        float[] xs = xRange();
        float[] ys = yRange(dependency);
        double px = viewPortHandler.contentLeft() + (x - xs[0]) / (xs[1] - xs[0]) * viewPortHandler.contentWidth();
        double py = viewPortHandler.contentBottom() - (y - ys[0]) / (ys[1] - ys[0]) * viewPortHandler.contentHeight();
        return new MPPointD(px, py);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float labelRoom = textPaint.getTextSize() * 2;
        viewPortHandler.setContent(PADDING, PADDING, w - PADDING, h - labelRoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < TAP_SLOP && Math.abs(event.getY() - downY) < TAP_SLOP) {
                    // Picks the entry by x alone and keeps it highlighted on a second tap.
                    // MPAndroidChart clears the highlight when the same entry is tapped again, and
                    // can also highlight while dragging.
                    highlightNearest(event.getX());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void highlightNearest(float touchX) {
        if (!hasData()) {
            return;
        }
        double x = getValuesByTouchPoint(touchX, 0, YAxis.AxisDependency.LEFT).x;
        Highlight nearest = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (Entry entry : data.getDataSets().get(i).getEntries()) {
                double distance = Math.abs(entry.getX() - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    nearest = new Highlight(entry.getX(), entry.getY(), i);
                }
            }
        }
        highlightValues(new Highlight[]{nearest});
    }

    private Entry highlightedEntry() {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return null;
        }
        for (Entry entry : data.getDataSets().get(highlight.getDataSetIndex()).getEntries()) {
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setColor(noDataTextColor);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Draws only the lines, the x labels and the marker. MPAndroidChart also draws the y axes,
        // grid lines, legend, description and value circles, and none of these appear here.
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                MPPointD point = getPixelForValues(entry.getX(), entry.getY(), set.getAxisDependency());
                if (first) {
                    path.moveTo((float) point.x, (float) point.y);
                    first = false;
                } else {
                    path.lineTo((float) point.x, (float) point.y);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            int labels = Math.max(2, xAxis.getLabelCount());
            for (int i = 0; i < labels; i++) {
                float px = viewPortHandler.contentLeft() + viewPortHandler.contentWidth() * i / (labels - 1);
                float value = (float) getValuesByTouchPoint(px, 0, YAxis.AxisDependency.LEFT).x;
                String label = xAxis.getFormattedLabel(value);
                float half = textPaint.measureText(label) / 2;
                float x = Math.max(half, Math.min(getWidth() - half, px));
                canvas.drawText(label, x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            }
        }
        Entry entry = highlightedEntry();
        if (mMarker != null && entry != null) {
            LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
            MPPointD point = getPixelForValues(entry.getX(), entry.getY(), set.getAxisDependency());
            mMarker.refreshContent(entry, highlight);
            mMarker.draw(canvas, (float) point.x, (float) point.y);
        }
    }
}
