/*
 * Base for widgets showing a zoomable time-series line chart with a compact mode. After views are
 * bound, afterViews styles the chart, legend, both Y axes and the X axis, then loads data through
 * prepareChartData for the selected date range. Each data-loaded message repeats that load on the
 * main thread. Subclasses supply the data, date range, marker, axis colors and whether the right
 * axis is shown. X values are formatted as epoch milliseconds, as hours and minutes or as day and
 * month depending on the visible span.
 */
package net.ralteria.widget.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import net.ralteria.R;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.message.AlgoDetailsLoadedMessage;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.RigDataLoadedMessage;
import net.ralteria.widget.CompactModeSupportWidget;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LineChartWidget extends CompactModeSupportWidget {

    private static final String HH_MM = "HH:mm";
    private static final String DD_MM = "dd/MM";
    /**
     * 86,400,000 ms, which fits in an int.
     */
    private static final int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    protected LineChart lineChart;

    protected FrameLayout lineChartSeparator;

    protected Button resetChartButton;

    public LineChartWidget(Context context) {
        super(context);
    }

    @Override
    protected void afterViews() {
        // Styling runs before invalidateChartData, so the first data set is drawn with the final
        // axis setup and marker.
        super.afterViews();
        styleChart();
        styleChartLegend();
        styleLeftAxis();
        styleRightAxis();
        styleXAxis();
        invalidateChartData();
    }

    @Override
    protected void switchCompact() {
        // Compact mode hides the chart together with its separator and reset button;
        // switchFullSize shows all three again.
        lineChart.setVisibility(View.GONE);
        lineChartSeparator.setVisibility(View.GONE);
        resetChartButton.setVisibility(View.GONE);
    }

    @Override
    protected void switchFullSize() {
        lineChart.setVisibility(View.VISIBLE);
        lineChartSeparator.setVisibility(View.VISIBLE);
        resetChartButton.setVisibility(View.VISIBLE);
    }

    protected void invalidateChartData() {
        LineData chartData = prepareChartData(getSelectedDateRange());
        // A null result leaves the current data, or the no-data text, unchanged.
        if (chartData != null) {
            lineChart.setData(chartData);
            // Resets zoom and pan so new data is shown in full rather than in the previous
            // viewport.
            lineChart.fitScreen();
        }
    }

    /**
     * Each of the three loaded-data messages triggers a reload on the main thread, where the chart
     * view may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage message) {
        invalidateChartData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRigDataLoadedMessage(RigDataLoadedMessage message) {
        invalidateChartData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlgoDetailsLoadedMessage(AlgoDetailsLoadedMessage message) {
        invalidateChartData();
    }

    protected void styleXAxis() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setYOffset(10f);
        xAxis.setGranularityEnabled(true);
        // X values are milliseconds, so 60000 keeps adjacent labels at least one minute apart.
        xAxis.setGranularity(60000f);
        // Forces exactly four labels spread across the visible range.
        xAxis.setLabelCount(4, true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Before the chart and its viewport exist, the label is an empty string.
                if (lineChart != null && lineChart.getViewPortHandler() != null) {
                    ViewPortHandler viewPortHandler = lineChart.getViewPortHandler();
                    // Use ValuesByTouchPoint so we calculate concrete data points since
                    // ViewPortHandler values are floats and difference between two on screen point could be so small that
                    // difference between displayed time points are less than 1 minute which is less than X axis granularity
                    MPPointD leftBottomPoint = lineChart.getValuesByTouchPoint(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), YAxis.AxisDependency.LEFT);
                    MPPointD rightTopPoint = lineChart.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);
                    // Visible x span in data units. For example, 172,800,000 ms gives 2 days and
                    // dd/MM labels, while 21,600,000 ms gives 0.25 days and HH:mm labels.
                    double timeDifference = rightTopPoint.x - leftBottomPoint.x;
                    double dayDifference = timeDifference / MILLIS_IN_DAY;

                    // Spans above a day and a half show day and month; shorter ones show hours and
                    // minutes.
                    if (dayDifference > 1.5d) {
                        return DateFormat.format(DD_MM, (long) value).toString();
                    } else {
                        return DateFormat.format(HH_MM, (long) value).toString();
                    }
                }
                return "";
            }
        });
    }

    protected void styleRightAxis() {
        YAxis rightAxis = lineChart.getAxisRight();
        // The flag is read for setEnabled and again to skip styling while the axis is hidden.
        rightAxis.setEnabled(isRightAxisEnabled());
        if (isRightAxisEnabled()) {
            rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Both axes start at zero. spaceTop is the percentage of the range added above the
            // largest value: 60 here and 10 on the left axis.
            rightAxis.setAxisMinimum(0f);
            rightAxis.setDrawGridLines(false);
            rightAxis.setSpaceTop(60f);
            rightAxis.setTextColor(ResourcesCompat.getColor(getResources(), getRightAxisColor(), null));
            rightAxis.setAxisLineColor(ResourcesCompat.getColor(getResources(), getRightAxisColor(), null));
            rightAxis.setYOffset(-5f);
            rightAxis.setGranularityEnabled(true);
            // The label step may go as small as 0.00000001, so very small values still get
            // distinct labels.
            rightAxis.setGranularity(0.00000001f);
        }
    }

    protected void styleLeftAxis() {
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(10f);
        leftAxis.setTextColor(ResourcesCompat.getColor(getResources(), getLeftAxisColor(), null));
        leftAxis.setAxisLineColor(ResourcesCompat.getColor(getResources(), getLeftAxisColor(), null));
        leftAxis.setYOffset(-5f);
    }

    protected void styleChartLegend() {
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        legend.setWordWrapEnabled(true);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setXOffset(-10f);
    }

    protected void styleChart() {
        lineChart.setNoDataText(getString(R.string.emptyChart));
        lineChart.setNoDataTextColor(ResourcesCompat.getColor(getResources(), R.color.colorSecondaryText, null));
        lineChart.setNoDataTextTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lineChart.getDescription().setEnabled(false);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        // Zoom is horizontal only, so time can be zoomed while the Y scale stays fixed.
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setKeepPositionOnRotation(false);
        lineChart.setDrawGridBackground(false);
        // getMarker is called here during afterViews, so a subclass must be able to build its
        // marker at that point.
        lineChart.setMarker(getMarker());
    }

    protected void resetChart() {
        // A synthetic touch-down at the chart's top-left corner is dispatched first, so the
        // chart's touch handling starts a fresh gesture before fitScreen restores the full view.
        lineChart.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        lineChart.fitScreen();
    }

    /**
     * Returning null keeps the chart's current content.
     */
    protected abstract LineData prepareChartData(DateRange dateRange);

    protected abstract DateRange getSelectedDateRange();

    protected abstract MarkerView getMarker();

    protected abstract @ColorRes
    int getRightAxisColor();

    protected abstract @ColorRes
    int getLeftAxisColor();

    protected abstract boolean isRightAxisEnabled();
}
