/*
 * Chart marker for points that carry TotalStats2. It shows the timestamp, total unpaid and total
 * payrate, then rebuilds the per-algorithm rows of the table. Rows appended by the previous
 * refresh are trimmed off first, then one inflated row is added for each algorithm with a positive
 * unpaid amount.
 */
package net.ralteria.widget.chart.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Map;

import net.ralteria.R;
import net.ralteria.api.response.AlgoUnpaid;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.TotalStats2;
import net.ralteria.utils.Formatter;

public class PayrateUnpaidBalanceMarker extends BaseTextMarker {

    private Formatter formatter;

    private TextView dateTextView;
    private TextView totalUnpaidBalanceTextView;
    private TextView totalPayrateTextView;
    private TableLayout unpaidContainer;

    private LayoutInflater inflater;

    public PayrateUnpaidBalanceMarker(Context context, Formatter formatter, LineChart chart) {
        super(context, R.layout.avg_payrate_unpaid_balance_chart_marker, chart);
        this.formatter = formatter;
        dateTextView = findViewById(R.id.dateTextView);
        totalUnpaidBalanceTextView = findViewById(R.id.totalUnpaidBalanceTextView);
        totalPayrateTextView = findViewById(R.id.totalPayrateTextView);
        unpaidContainer = findViewById(R.id.unpaidContainer);

        // Kept for refreshContent, which inflates a fresh table row for each listed algorithm on
        // every refresh.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The entry's data must be a TotalStats2, or the cast throws.
        TotalStats2 stats = (TotalStats2) entry.getData();

        dateTextView.setText(formatter.formatDate(stats.getTimestamp()));
        totalUnpaidBalanceTextView.setText(formatter.formatAmountBitcoin(stats.getTotalUnpaid()));
        totalPayrateTextView.setText(formatter.formatAmountBitcoin(stats.getTotalPayrate()));

        // reset
        while (unpaidContainer.getChildCount() > 4) {
            // The first four children are the table's fixed rows; anything after them was added by
            // an earlier refresh. Removing from the end leaves the fixed rows: seven children lose
            // the last three.
            unpaidContainer.removeViewAt(unpaidContainer.getChildCount() - 1);
        }

        // add algorithms
        Map<MiningAlgorithm, AlgoUnpaid> unpaidPerAlgo = stats.getUnpaidPerAlgo();
        // Rows appear in the map's iteration order.
        for (MiningAlgorithm algorithm : unpaidPerAlgo.keySet()) {
            double value = unpaidPerAlgo.get(algorithm).getUnpaidAmount();
            // Algorithms with zero or negative unpaid amounts get no row.
            if (value > 0) {
                // Inflating with the parent but without attaching gives the row the table's layout
                // params; it is added explicitly once filled in.
                TableRow row = (TableRow) inflater.inflate(R.layout.table_row_algo_unpaid, unpaidContainer, false);

                TextView algoNameTextView = row.findViewById(R.id.algoNameTextView);
                TextView algoUnpaidBalanceTextView = row.findViewById(R.id.algoUnpaidBalanceTextView);

                // The algorithm title is inserted into the placeholder string resource.
                algoNameTextView.setText(getContext().getResources().getString(R.string.labelAlgoPlaceholder, algorithm.getTitle()));
                algoUnpaidBalanceTextView.setText(formatter.formatAmountBitcoin(value));

                unpaidContainer.addView(row);
            }
        }

        // Called after the table changes, so the marker is measured with its new row count.
        super.refreshContent(entry, highlight);
    }

}
