/*
 * Shows a chart widget for one mining algorithm and keeps the pull-to-refresh spinner in step with
 * the loading of that algorithm's details. Details load at setup only when no average speed data
 * is held yet, and again on each swipe refresh. The spinner is cleared when a loaded message
 * arrives on the main thread.
 */
package net.ralteria.activity;

import java.util.Arrays;
import java.util.List;

import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.message.AlgoDetailsLoadedMessage;
import net.ralteria.widget.BaseWidget;
import net.ralteria.widget.chart.AlgoProvider;
import net.ralteria.widget.chart.AlgorithmDetailsWidget_;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlgorithmDetailsActivity extends WidgetSupportActivity implements AlgoProvider {

    protected MiningAlgorithm algorithm;

    @Override
    protected void afterViews() {
        super.afterViews();

        // load algorithm details if no speed data is available yet
        if (nicehashApi.getAvgSpeedData(algorithm).isEmpty()) {
            nicehashApi.loadAlgoDetails(algorithm);
            swipeRefreshLayout.setRefreshing(nicehashApi.isAlgoDetailsLoading());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlgoDetailsLoadedMessage(AlgoDetailsLoadedMessage message) {
        // Any details-loaded message stops the spinner, whichever algorithm it concerns.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resyncs the spinner when the screen becomes visible again, since a load may have begun
        // or finished while it was hidden.
        swipeRefreshLayout.setRefreshing(nicehashApi.isAlgoDetailsLoading());
    }

    @Override
    protected String getToolbarTitle() {
        // The algorithm arrives through the intent extra or the saved-state bundle.
        return algorithm.getAlgorithm();
    }

    @Override
    public MiningAlgorithm getSelectedAlgorithm() {
        return algorithm;
    }

    @Override
    protected List<BaseWidget> getWidgets() {
        // A single widget, built with this activity as its context and algorithm provider.
        return Arrays.asList(
                AlgorithmDetailsWidget_.build(this)
        );
    }

    @Override
    public void onRefresh() {
        nicehashApi.loadAlgoDetails(algorithm);
    }

}
