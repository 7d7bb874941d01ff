/*
 * Plots the miner's unpaid-history map as two series, the unpaid total on the left axis and the
 * payrate on the right, trimmed to the date range kept in appPreferences. prepareChartData also
 * stores the mean payrate in avgPayrate and shows it in bitcoin and in the selected currency.
 * onCurrencyChanged reuses that stored mean, so a currency switch redraws the text without
 * rebuilding the chart. Range changes arrive as an EventBus message that saves the choice and
 * refreshes the subtitle and the data.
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
import java.util.Map;
import java.util.NavigableMap;

import net.ralteria.R;
import net.ralteria.activity.BaseActivity;
import net.ralteria.activity.SelectDataRangeActivity_;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.api.response.TotalStats2;
import net.ralteria.message.SelectedDataRangeAvgPayrateBalanceMessage;
import net.ralteria.widget.chart.marker.PayrateUnpaidBalanceMarker;

import org.androidannotations.annotations.EViewGroup;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The unpaid balance (left axis) and payrate (right axis) over the chosen date range, with the
 * average payrate under the chart.
 */
@EViewGroup(R.layout.widget_payrate_unpaid_balance_line_chart)
public class AveragePayrateUnpaidBalanceChartWidget extends LineChartWidget {

    protected TextView avgPayrateBTC;

    protected TextView avgPayrateCurrency;

    /**
     * Mean payrate of the points last plotted. It stays 0 until prepareChartData has run, and is 0
     * when the window is empty.
     */
    private double avgPayrate;

    public AveragePayrateUnpaidBalanceChartWidget(Context context) {
        super(context);
    }

    /**
     * The unpaid history the chart shows: the current miner's.
     */
    protected NavigableMap<Long, TotalStats2> getUnpaidHistory() {
        return nicehashApi.getUnpaidHistory();
    }

    @Override
    protected LineData prepareChartData(DateRange dateRange) {
        NavigableMap<Long, TotalStats2> history = getUnpaidHistory();
        // A range time of 0 or less keeps the whole history.
        if (!history.isEmpty() && dateRange.getTime() > 0) {
            // Takes an exclusive tail from the newest key minus the range. Example: keys 100, 200
            // and 300 with a range of 150 give a cutoff of 150 and keep 200 and 300. With a range
            // of 200 the point at 100 is dropped, because the bound itself is excluded.
            history = history.tailMap(history.lastKey() - dateRange.getTime(), false);
        }
        List<Entry> unpaid = new ArrayList<>();
        List<Entry> payrate = new ArrayList<>();
        double payrateSum = 0;
        for (Map.Entry<Long, TotalStats2> point : history.entrySet()) {
            TotalStats2 stats = point.getValue();
            // Keys become x values, each entry keeps its TotalStats2 attached, and the values are
            // narrowed to float.
            unpaid.add(new Entry(point.getKey(), (float) stats.getTotalUnpaid(), stats));
            payrate.add(new Entry(point.getKey(), (float) stats.getTotalPayrate(), stats));
            payrateSum += stats.getTotalPayrate();
        }
        // history.size() is the size of the trimmed view, so the mean covers only the plotted
        // points. The empty check avoids a NaN from 0 divided by 0.
        avgPayrate = history.isEmpty() ? 0 : payrateSum / history.size();
        showAvgPayrate();

        LineDataSet unpaidSet = new LineDataSet(unpaid, getString(R.string.labelTotalUnpaid));
        unpaidSet.setColor(getColor(getLeftAxisColor()));
        LineDataSet payrateSet = new LineDataSet(payrate, getString(R.string.labelTotalPayrate));
        payrateSet.setColor(getColor(getRightAxisColor()));
        payrateSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return new LineData(unpaidSet, payrateSet);
    }

    private void showAvgPayrate() {
        avgPayrateBTC.setText(formatter.formatAmountBitcoin(avgPayrate));
        // The currency amount uses the rate and currency that nicehashApi holds at call time.
        avgPayrateCurrency.setText(formatter.formatAmountCurrency(avgPayrate, nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));
    }

    @Override
    protected void onCurrencyChanged() {
        showAvgPayrate();
    }

    @Override
    protected void onSettingsButtonClick() {
        // Opens the range picker preset to the current range, under this widget's own request
        // code.
        SelectDataRangeActivity_.intent(getContext())
                .selectedRange(getSelectedDateRange())
                .startForResult(BaseActivity.SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_PAYRATE_BALANCE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedDataRangeMessage(SelectedDataRangeAvgPayrateBalanceMessage message) {
        // Saved before the refresh calls, because getSelectedDateRange reads this preference back.
        appPreferences.selectedDateRangeForAvgPayrateBalanceChart2().put(message.getDateRange().name());
        invalidateWidgetSubtitle();
        invalidateChartData();
    }

    @Override
    protected DateRange getSelectedDateRange() {
        return DateRange.toDateRange(appPreferences.selectedDateRangeForAvgPayrateBalanceChart2().get());
    }

    @Override
    protected MarkerView getMarker() {
        return new PayrateUnpaidBalanceMarker(getContext(), formatter, lineChart);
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
        return appPreferences.compactAvgPayrateBalanceChart().get();
    }

    @Override
    protected void updateCompactViewPreferences(boolean checked) {
        appPreferences.compactAvgPayrateBalanceChart().put(checked);
    }

    @Override
    protected int getWidgetIcon() {
        return R.drawable.ic_payouts;
    }

    @Override
    protected String getWidgetTitle() {
        return getString(R.string.labelAvgPayrateUnpaidBalanceTitle);
    }

    @Override
    protected String getWidgetSubTitle() {
        return getString(getSelectedDateRange().getName());
    }
}
