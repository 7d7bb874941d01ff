/*
 * Home tab that shows three widgets and keeps the swipe spinner in step with loading. On start and
 * on tab selection the spinner mirrors nicehashApi.isDataLoading(), a pull starts a load, and
 * NicehashDataLoadedMessage turns the spinner off.
 */
package net.ralteria.fragment;

import java.util.Arrays;
import java.util.List;

import net.ralteria.activity.ApplicationActivity;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.widget.BaseWidget;
import net.ralteria.widget.GeneralInfoWidget_;
import net.ralteria.widget.ProjectedIncomeWidget_;
import net.ralteria.widget.chart.AveragePayrateUnpaidBalanceChartWidget_;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabFragment extends WidgetsSupportFragment implements ApplicationActivity.TabFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage message) {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onTabSelected() {
        // Selection only syncs the spinner; nothing is rebuilt here.
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Override
    protected List<BaseWidget> getWidgets() {
        // Builds a new set of widgets from the current context on each call, in the order listed.
        return Arrays.asList(
                GeneralInfoWidget_.build(getContext()),
                AveragePayrateUnpaidBalanceChartWidget_.build(getContext()),
                ProjectedIncomeWidget_.build(getContext()));
    }

    @Override
    public void onRefresh() {
        nicehashApi.loadNicehashData();
    }
}
