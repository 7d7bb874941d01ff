/*
 * Payrate and unpaid-balance chart fed from one rig's unpaid history. The hosting context must be
 * a RigDetailsActivity, because the constructor casts it.
 */
package net.ralteria.widget.chart;

import android.content.Context;

import java.util.NavigableMap;

import net.ralteria.activity.RigDetailsActivity;
import net.ralteria.api.response.TotalStats2;

public class RigAveragePayrateUnpaidBalanceChartWidget extends AveragePayrateUnpaidBalanceChartWidget {

    private RigDetailsActivity rigDetailsActivity;

    public RigAveragePayrateUnpaidBalanceChartWidget(Context context) {
        super(context);
        rigDetailsActivity = (RigDetailsActivity) context;
    }

    @Override
    protected NavigableMap<Long, TotalStats2> getUnpaidHistory() {
        // Reads the rig id from the host activity on each call, so the history always follows the
        // activity's current rig.
        return nicehashApi.getRigStat(rigDetailsActivity.getRigId()).getUnpaidHistory();
    }

}
