/*
 * Chart marker whose entries carry AlgoDetails. It shows the sample's time, its calculated average
 * and accepted speeds scaled by the algorithm's display factor, and its payrate and unpaid amount
 * in bitcoin, then passes control to BaseTextMarker.
 */
package net.ralteria.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import net.ralteria.R;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.utils.Formatter;

public class AvgSpeedAndPayrateMarker extends BaseTextMarker {

    /**
     * Field initializers run after the MarkerView constructor has inflated the layout, so these
     * lookups find the marker's views.
     */
    private TextView dateTextView = findViewById(R.id.dateTextView);
    private TextView acceptedSpeedTextView = findViewById(R.id.acceptedSpeedTextView);
    private TextView avgSpeedTextView = findViewById(R.id.avgSpeedTextView);
    private TextView payrateTextView = findViewById(R.id.payrateTextView);
    private TextView unpaidBalanceTextView = findViewById(R.id.unpaidBalanceTextView);

    private MiningAlgorithm algorithm;
    private Formatter formatter;

    public AvgSpeedAndPayrateMarker(Context context, Formatter formatter, LineChart lineChart, MiningAlgorithm algorithm) {
        super(context, R.layout.avg_speed_payrate_chart_marker, lineChart);

        this.algorithm = algorithm;
        this.formatter = formatter;

    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each highlighted entry must carry an AlgoDetails as its data; any other type throws
        // ClassCastException, and missing data throws NullPointerException on the next line.
        AlgoDetails details = (AlgoDetails) e.getData();

        dateTextView.setText(formatter.formatDate(details.getTime()));
        // Both speeds use the same display mining factor from the algorithm passed to the
        // constructor.
        avgSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(details.getAvgSpeedCalculated(), algorithm.getDisplayMiningFactor()));
        acceptedSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(details.getSpeedAccepted(), algorithm.getDisplayMiningFactor()));
        payrateTextView.setText(formatter.formatAmountBitcoin(details.getPayrate()));
        unpaidBalanceTextView.setText(formatter.formatAmountBitcoin(details.getUnpayedAmount()));

        // Called after the texts are set, so MarkerView measures and lays out the marker with the
        // new content.
        super.refreshContent(e, highlight);
    }
}
