/*
 * Algorithm-details chart for a single rig, read from the stats of the RigDetailsActivity that
 * hosts it. Average speed data comes from that rig's stats, and each fetch also refreshes the
 * title. When the rig has more than one algorithm, the settings button first offers a choice
 * between changing the date range and changing the algorithm.
 */
package net.ralteria.widget.chart;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralteria.R;
import net.ralteria.activity.RigDetailsActivity;
import net.ralteria.activity.SelectAlgoActivity_;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.MiningAlgorithm;

public class RigAlgorithmDetailsWidget extends AlgorithmDetailsWidget {

    private RigDetailsActivity rigDetailsActivity;
    private MaterialDialog selectSettingsDialog;

    public RigAlgorithmDetailsWidget(Context context) {
        super(context);
        // The hosting context must be a RigDetailsActivity; any other context throws
        // ClassCastException here.
        rigDetailsActivity = (RigDetailsActivity) context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach keeps an open dialog from outliving the widget's window.
        if (selectSettingsDialog != null) {
            selectSettingsDialog.dismiss();
        }
    }

    @Override
    protected List<AlgoDetails> getAvgSpeedData(MiningAlgorithm miningAlgorithm) {
        List<AlgoDetails> result = new ArrayList<>();
        Map<MiningAlgorithm, List<AlgoDetails>> avgSpeedRigStats = nicehashApi.getRigStat(rigDetailsActivity.getRigId())
                .getAvgSpeedRigStats();
        // An algorithm absent from the rig stats yields an empty list rather than null.
        if (avgSpeedRigStats.get(miningAlgorithm) != null) {
            result = avgSpeedRigStats.get(miningAlgorithm);
        }

        //Rig could switch algorithms so we should invalidate widget title
        invalidateWidgetTitle();
        return result;
    }

    @Override
    protected void onSettingsButtonClick() {
        // With a single algorithm there is nothing to switch to, so the parent's date-range
        // handling runs directly.
        if (nicehashApi.hasMoreThanOneAlgo(rigDetailsActivity.getRigId())) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(getString(R.string.changeDateRange),
                    getString(R.string.changeAlgorithm));
            builder.itemsCallback((dialog, view, which, text) -> {
                // selectSettingsDialog is assigned before show, so it is set by the time an item
                // is chosen.
                selectSettingsDialog.dismiss();
                // Item 0 is the date-range entry and item 1 the algorithm entry, in the order
                // passed to items.
                if (which == 0) {
                    super.onSettingsButtonClick();
                } else {
                    // The result is delivered to the host activity under SELECT_ALGO_REQUEST_CODE.
                    SelectAlgoActivity_.intent(getContext())
                            .rigId(rigDetailsActivity.getRigId())
                            .selectedAlgo(rigDetailsActivity.getSelectedAlgorithm())
                            .startForResult(RigDetailsActivity.SELECT_ALGO_REQUEST_CODE);
                }
            });
            selectSettingsDialog = builder.build();
            selectSettingsDialog.show();
        } else {
            super.onSettingsButtonClick();
        }
    }
}
