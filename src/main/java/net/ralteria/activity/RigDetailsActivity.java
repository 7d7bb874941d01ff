/*
 * Shows one rig's chart widgets. When no algorithm was passed in, it picks the first one the API
 * knows for the rig. A refresh turns on the spinner and asks nicehashApi to load the rig, and the
 * spinner stops when a RigDataLoadedMessage arrives. The widgets read the chosen algorithm through
 * AlgoProvider; a choice returned from SelectAlgoActivity replaces it and posts the same message
 * again so they redraw.
 */
package net.ralteria.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.MiningRig;
import net.ralteria.message.RigDataLoadedMessage;
import net.ralteria.widget.BaseWidget;
import net.ralteria.widget.chart.AlgoProvider;
import net.ralteria.widget.chart.RigAlgorithmDetailsWidget_;
import net.ralteria.widget.chart.RigAveragePayrateUnpaidBalanceChartWidget_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One rig's charts from the private API: the speed and payrate of the chosen algorithm and the
 * rig's unpaid balance.
 */
@EActivity(R.layout.activity_rig_details)
public class RigDetailsActivity extends WidgetSupportActivity implements AlgoProvider {

    public static final int SELECT_ALGO_REQUEST_CODE = 1020;

    @Extra
    protected String rigId;

    @Extra
    protected MiningAlgorithm selectedAlgo;

    @Override
    protected void afterViews() {
        // Runs before super.afterViews, so getWidgets already sees the selected algorithm. If the
        // rig has no algorithms, selectedAlgo stays null and the algorithm chart is left out.
        List<MiningAlgorithm> algos = nicehashApi.getAlgosForRig(rigId);
        if (selectedAlgo == null && !algos.isEmpty()) {
            selectedAlgo = algos.get(0);
        }
        super.afterViews();
        onRefresh();
    }

    public String getRigId() {
        return rigId;
    }

    @Override
    public MiningAlgorithm getSelectedAlgorithm() {
        return selectedAlgo;
    }

    @Override
    protected String getToolbarTitle() {
        // Falls back to the raw rig id when no rig in the loaded statuses matches it.
        for (MiningRig rig : nicehashApi.getRigStatuses().getMiningRigs()) {
            if (rig.getRigId().equals(rigId)) {
                return rig.getName();
            }
        }
        return rigId;
    }

    /**
     * The algorithm chart shows only once the rig has an algorithm.
     */
    @Override
    protected List<BaseWidget> getWidgets() {
        List<BaseWidget> widgets = new ArrayList<>();
        if (selectedAlgo != null) {
            widgets.add(RigAlgorithmDetailsWidget_.build(this));
        }
        widgets.add(RigAveragePayrateUnpaidBalanceChartWidget_.build(this));
        return widgets;
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until onRigDataLoadedMessage arrives.
        swipeRefreshLayout.setRefreshing(true);
        nicehashApi.loadRigData(rigId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRigDataLoadedMessage(RigDataLoadedMessage message) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled choices leave the current algorithm unchanged.
        if (requestCode == SELECT_ALGO_REQUEST_CODE && resultCode == RESULT_OK) {
            selectedAlgo = (MiningAlgorithm) data.getSerializableExtra(SelectAlgoActivity.SELECTED_ALGO);
            // The rig's data holds every algorithm, so the charts only need to draw again.
            eventBus.post(new RigDataLoadedMessage());
        }
    }
}
