package net.ralteria.widget.chart;

import android.content.Context;

import net.ralteria.activity.RigDetailsActivity;

public class RigAveragePayrateUnpaidBalanceChartWidget extends AveragePayrateUnpaidBalanceChartWidget {

    private RigDetailsActivity rigDetailsActivity;

    public RigAveragePayrateUnpaidBalanceChartWidget(Context context) {
        super(context);
        // The cast requires a RigDetailsActivity host; any other Context throws
        // ClassCastException.
        rigDetailsActivity = (RigDetailsActivity) context;
    }

}
