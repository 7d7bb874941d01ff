/*
 * Shows one row per mining algorithm, built by summing the per-rig stats held by nicehashApi. The
 * swipe spinner follows data loading through event bus messages: an address switch turns it on, a
 * finished load turns it off and rebuilds the list, and a row click opens that algorithm's
 * details. Each rebuild runs invalidateData, which aggregates the stats, filters by the
 * hide-without-balance preference and sorts by the sort preference; the switch and the sort button
 * change these preferences.
 */
package net.ralteria.fragment;

import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.R;
import net.ralteria.activity.AlgorithmDetailsActivity_;
import net.ralteria.activity.ApplicationActivity;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.MiningRig;
import net.ralteria.api.response.Stat;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.message.AlgorithmBalanceClickMessage;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.recycleview.adapter.AlgorithmBalanceRecycleAdapter;
import net.ralteria.recycleview.data.AlgorithmBalanceItem;
import net.ralteria.utils.MapUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlgoTabFragment extends BaseRecycleViewFragment<AlgorithmBalanceItem> implements ApplicationActivity.TabFragment {

    /**
     * 120000, which is two minutes in milliseconds. A stat newer than the last update time minus
     * this window marks its algorithm active and counts as a worker.
     */
    private static final int TWO_MINUTES = 2 * 60 * 1000;

    protected ImageButton sortAlgosButton;

    protected SwitchCompat hideWithoutBalanceSwitcher;

    protected AlgorithmBalanceRecycleAdapter algorithmRecycleAdapter;

    protected EventBus eventBus;

    @Override
    protected void afterViews() {
        super.afterViews();
        // The stored states are applied before the listeners below are attached, so restoring them
        // does not write the preference back or trigger an extra rebuild.
        hideWithoutBalanceSwitcher.setChecked(preferences.hideWithoutBalanceSwitcher().get());
        sortAlgosButton.setImageResource(preferences.sortAlgosAsc().get() ? R.drawable.ic_sort_by_alphabet : R.drawable.ic_sort_reverse_alphabetical_order);
        hideWithoutBalanceSwitcher.setOnCheckedChangeListener((button, checked) -> {
            preferences.hideWithoutBalanceSwitcher().put(checked);
            refreshData();
        });
        sortAlgosButton.setOnClickListener(view -> {
            // Flips the sort direction, then redraws the icon from the new value so the icon and
            // the order match.
            preferences.sortAlgosAsc().put(!preferences.sortAlgosAsc().get());
            sortAlgosButton.setImageResource(preferences.sortAlgosAsc().get() ? R.drawable.ic_sort_by_alphabet : R.drawable.ic_sort_reverse_alphabetical_order);
            refreshData();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSwitchMessage(OnAddressSwitchMessage message) {
        // Only turns the spinner on; onNicehashDataLoadedMessage turns it off when the load ends.
        if (isAdded() && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // Re-syncs the spinner, since onStop cleared it and a load may have started or ended
            // while the fragment was stopped.
            swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage message) {
        if (isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlgorithmBalanceClickMessage(AlgorithmBalanceClickMessage message) {
        AlgorithmDetailsActivity_.intent(this).algorithm(message.getAlgoBalance().getAlgorithm()).start();
    }

    @Override
    protected List<AlgorithmBalanceItem> invalidateData() {
        // Keyed by the algorithm's getAlgorithm() value, so stats for the same algorithm from
        // several rigs fold into one item.
        final Map<Object, AlgorithmBalanceItem> algoBalanceMap = new HashMap<>();
        final List<MiningRig> miningRigs = nicehashApi.getRigStatuses().getMiningRigs();
        // With no rigs the map stays empty and the list comes out empty, so the base class shows
        // the empty view.
        if (!miningRigs.isEmpty()) {
            for (final MiningRig rig : miningRigs) {
                for (final Stat stat : rig.getStats()) {
                    final MiningAlgorithm algorithm = nicehashApi.getMiningAlgorithmByName(stat.getAlgorithmName());
                    // Stats whose algorithm name nicehashApi cannot resolve are dropped.
                    if (algorithm != null) {
                        // Reuses the stored item for this key when getOrDefault returns it, so
                        // speeds and unpaid amounts add up across rigs; the put below stores a new
                        // item the first time an algorithm is seen.
                        final AlgorithmBalanceItem balance = MapUtils.getOrDefault(algoBalanceMap, algorithm.getAlgorithm(), new AlgorithmBalanceItem());
                        balance.setAlgorithm(algorithm);
                        balance.setAcceptedSpeed(balance.getAcceptedSpeed() + stat.getSpeedAccepted());
                        balance.setUnpaidBalance(balance.getUnpaidBalance() + stat.getUnpaidAmount());
                        // Once any stat marks the algorithm active it stays active, and later
                        // stale stats cannot reset it. Example: a last update time of 1,000,000
                        // gives a cutoff of 880,000, so a stat at 900,000 activates the algorithm
                        // and one at 870,000 does not.
                        if (!balance.isActive()) {
                            balance.setActive(stat.getStatsTime() > nicehashApi.getLastUpdatedTime() - TWO_MINUTES);
                        }
                        // Each recent stat counts as one worker, so two rigs reporting inside the
                        // window give 2.
                        if (stat.getStatsTime() > nicehashApi.getLastUpdatedTime() - TWO_MINUTES) {
                            balance.setNumberOfWorkers(balance.getNumberOfWorkers() + 1);
                        }
                        // Overwritten on every stat, so the item keeps the profitability looked up
                        // for the last stat seen.
                        balance.setProfitability(nicehashApi.getAlgoProfitability(stat.getAlgorithmName()));
                        algoBalanceMap.put(algorithm.getAlgorithm(), balance);
                    }
                }
            }
        }
        List<AlgorithmBalanceItem> result = new ArrayList<>(algoBalanceMap.values());
        // With hiding on, only algorithms whose summed balance is positive are listed.
        if (preferences.hideWithoutBalanceSwitcher().get()) {
            result.removeIf(balance -> !balance.isBalancePositive());
        }
        // The preference is read on each comparison. Ascending orders by algorithm name, for
        // example "A" before "B", and descending swaps the operands.
        Collections.sort(result, (o1, o2) -> {
            if (preferences.sortAlgosAsc().get()) {
                return o1.getAlgorithm().getAlgorithm().compareTo(o2.getAlgorithm().getAlgorithm());
            } else {
                return o2.getAlgorithm().getAlgorithm().compareTo(o1.getAlgorithm().getAlgorithm());
            }
        });
        return result;
    }

    @Override
    public void onTabSelected() {
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
        refreshData();
    }

    @Override
    public void onRefresh() {
        // Only starts a load. The spinner stops and the list rebuilds when
        // NicehashDataLoadedMessage arrives.
        nicehashApi.loadNicehashData();
    }

    @Override
    protected BaseRecycleAdapter<AlgorithmBalanceItem> getAdapter() {
        return algorithmRecycleAdapter;
    }
}
