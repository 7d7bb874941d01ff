/*
 * Builds a three-line chart for one algorithm from nicehashApi's average-speed history.
 * prepareChartData keeps the points inside the selected date range, fills two speed series and a
 * payrate series, and as a side effect writes the means to two text views. The date range lives in
 * appPreferences: the settings button opens the range picker, and a matching EventBus message
 * stores the pick and then refreshes the subtitle and the data. The host context must implement
 * AlgoProvider, since the title, the data and the marker all ask it for the algorithm.
 */
package net.ralteria.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.activity.BaseActivity;
import net.ralteria.activity.SelectDataRangeActivity_;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.message.OnSelectedDataRangeAlgorithmDetailsMessage;
import net.ralteria.widget.chart.marker.AvgSpeedAndPayrateMarker;

import org.androidannotations.annotations.EViewGroup;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Accepted and average speed (left axis) and payrate (right axis) of the algorithm its screen
 * shows, over the chosen date range, with the averages under the chart.
 */
@EViewGroup(R.layout.widget_algorithm_details_chart)
public class AlgorithmDetailsWidget extends LineChartWidget {

    protected TextView avgSpeedTextView;

    protected TextView avgPayRateTextView;

    public AlgorithmDetailsWidget(Context context) {
        super(context);
    }

    protected MiningAlgorithm getAlgorithm() {
        // The cast runs on each call, so the current selection is always used. A context that is
        // not an AlgoProvider throws ClassCastException.
        return ((AlgoProvider) getContext()).getSelectedAlgorithm();
    }

    protected List<AlgoDetails> getAvgSpeedData(MiningAlgorithm miningAlgorithm) {
        return nicehashApi.getAvgSpeedData(miningAlgorithm);
    }

    @Override
    protected LineData prepareChartData(DateRange dateRange) {
        MiningAlgorithm algorithm = getAlgorithm();
        List<AlgoDetails> details = getAvgSpeedData(algorithm);
        // The window ends at the last element's time, so details are treated as oldest first.
        // Empty data or a zero-length range gives Long.MIN_VALUE, which lets every point through.
        // Example: a last time of 10000 and a range of 3000 give from 7000, so a point at 7000 is
        // dropped and one at 7001 is kept.
        long from = details.isEmpty() || dateRange.getTime() == 0 ? Long.MIN_VALUE
                : details.get(details.size() - 1).getTime() - dateRange.getTime();
        List<Entry> accepted = new ArrayList<>();
        List<Entry> average = new ArrayList<>();
        List<Entry> payrate = new ArrayList<>();
        double speedSum = 0;
        double payrateSum = 0;
        for (AlgoDetails point : details) {
            if (point.getTime() > from) {
                // Each Entry keeps its whole AlgoDetails attached as data, while the plotted
                // values are narrowed to float.
                accepted.add(new Entry(point.getTime(), (float) point.getSpeedAccepted(), point));
                average.add(new Entry(point.getTime(), (float) point.getAvgSpeedCalculated(), point));
                payrate.add(new Entry(point.getTime(), (float) point.getPayrate(), point));
                // The sums use the unrounded doubles, so the averages do not inherit the float
                // narrowing.
                speedSum += point.getSpeedAccepted();
                payrateSum += point.getPayrate();
            }
        }
        // Clamped to at least 1, so an empty window divides 0 by 1 and shows zero averages instead
        // of NaN.
        int count = Math.max(1, accepted.size());
        avgSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(speedSum / count, algorithm.getDisplayMiningFactor()));
        avgPayRateTextView.setText(formatter.formatAmountBitcoin(payrateSum / count));

        LineDataSet acceptedSet = new LineDataSet(accepted, getString(R.string.labelAcceptedSpeed));
        acceptedSet.setColor(getColor(getLeftAxisColor()));
        LineDataSet averageSet = new LineDataSet(average, getString(R.string.labelAverageSpeed));
        averageSet.setColor(getColor(R.color.colorGreen));
        LineDataSet payrateSet = new LineDataSet(payrate, getString(R.string.labelTotalPayrate));
        payrateSet.setColor(getColor(getRightAxisColor()));
        // Only the payrate set is tied to the right axis. The two speed sets stay on the left,
        // matching the axis colours.
        payrateSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return new LineData(acceptedSet, averageSet, payrateSet);
    }

    @Override
    protected void onSettingsButtonClick() {
        SelectDataRangeActivity_.intent(getContext())
                .selectedRange(getSelectedDateRange())
                .startForResult(BaseActivity.SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_SPEED_PAYRATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedDataRangeMessage(OnSelectedDataRangeAlgorithmDetailsMessage message) {
        // The preference is written first because getSelectedDateRange, and through it the
        // subtitle and the chart data, reads it back.
        appPreferences.selectedDateRangeForAlgorithmDetailsChart2().put(message.getDateRange().name());
        invalidateWidgetSubtitle();
        invalidateChartData();
    }

    @Override
    protected DateRange getSelectedDateRange() {
        return DateRange.toDateRange(appPreferences.selectedDateRangeForAlgorithmDetailsChart2().get());
    }

    @Override
    protected MarkerView getMarker() {
        // A new marker is built on each call, with the algorithm selected at that moment.
        return new AvgSpeedAndPayrateMarker(getContext(), formatter, lineChart, getAlgorithm());
    }

    @Override
    protected int getRightAxisColor() {
        return R.color.colorAccent;
    }

    @Override
    protected int getLeftAxisColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected boolean isRightAxisEnabled() {
        return true;
    }

    @Override
    protected boolean isCompactView() {
        // Compact mode is stored under this widget's own preference, separate from the other
        // chart's flag.
        return appPreferences.compactAlgorithmDetailsChart().get();
    }

    @Override
    protected void updateCompactViewPreferences(boolean checked) {
        appPreferences.compactAlgorithmDetailsChart().put(checked);
    }

    @Override
    protected int getWidgetIcon() {
        return R.drawable.ic_algorithms;
    }

    @Override
    protected String getWidgetTitle() {
        // The title follows the selected algorithm rather than a fixed string.
        return getAlgorithm().getTitle();
    }

    @Override
    protected String getWidgetSubTitle() {
        return getString(getSelectedDateRange().getName());
    }
}
