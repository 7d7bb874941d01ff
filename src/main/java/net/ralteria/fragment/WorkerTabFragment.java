/*
 * Shows one row per recent mining-rig stat, with a total count and a sort order chosen by the user
 * and kept in preferences. A swipe refresh asks nicehashApi to load. NicehashDataLoadedMessage
 * then stops the spinner and calls the inherited refreshData, with invalidateData and getAdapter
 * as this class's overrides. invalidateData builds items from every rig's stats, keeps those
 * reported within two minutes of the last update, writes the count and sorts the list. The spinner
 * follows isDataLoading on start, on tab selection and on address switches. Unknown stored names
 * fall back to defaults, and each error is recorded to Crashlytics.
 */
package net.ralteria.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.activity.ApplicationActivity;
import net.ralteria.api.pojo.Location;
import net.ralteria.api.pojo.SortWorkersBy;
import net.ralteria.api.response.MiningRig;
import net.ralteria.api.response.Stat;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.listview.adapter.SortWorkersByAdapter;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.recycleview.adapter.WorkerRecycleAdapter;
import net.ralteria.recycleview.data.WorkerItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkerTabFragment extends BaseRecycleViewFragment<WorkerItem> implements ApplicationActivity.TabFragment {
	/**
	 * 120,000 ms.
	 */
	private static final int TWO_MINUTES = (60 * 1000) * 2;

	protected TextView totalWorkersTextView;

	protected Spinner sortWorkersSpinner;

	protected WorkerRecycleAdapter workerRecycleAdapter;

	protected SortWorkersByAdapter sortWorkersByAdapter;

	protected EventBus eventBus;

	@Override
	protected void afterViews() {
		super.afterViews();
		sortWorkersSpinner.setAdapter(sortWorkersByAdapter);
		sortWorkersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The enum name is saved before refreshing, so getCurrentSortOption in
				// invalidateData reads the new choice.
				preferences.sortWorkerBy().put(sortWorkersByAdapter.getItem(position).name());
				refreshData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
		// The listener is already set, so a change of selection can call onItemSelected, which
		// saves again and refreshes. Using the ordinal as the position requires the adapter items
		// to be in enum order.
		sortWorkersSpinner.setSelection(getCurrentSortOption().ordinal());
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isAdded()) {
			swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddressSwitchMessage(OnAddressSwitchMessage message) {
		if (isAdded()) {
			if (!swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage message) {
		if (isAdded()) {
			// Loading has finished, so the spinner stops before the list is rebuilt.
			swipeRefreshLayout.setRefreshing(false);
			refreshData();
		}
	}

	@Override
	protected List<WorkerItem> invalidateData() {
		List<WorkerItem> workers = new ArrayList<>();
		int totalWorkers = 0;

		for (MiningRig miningRig : nicehashApi.getRigStatuses().getMiningRigs()) {
			for (Stat stat : miningRig.getStats()) {
				// Keeps stats reported less than two minutes before the last update. With a last
				// update at 1,000,000 ms, a stat at 900,000 gives 1,020,000 and is kept. A stat at
				// 870,000 gives 990,000 and is dropped.
				if (stat.getStatsTime() + TWO_MINUTES > nicehashApi.getLastUpdatedTime()) {
					WorkerItem workerItem = new WorkerItem();
					workerItem.setAcceptedSpeed(stat.getSpeedAccepted());
					workerItem.setRejectedSpeed(stat.getSpeedRejectedTotal());
					workerItem.setAlgorithm(nicehashApi.getMiningAlgorithmByName(stat.getAlgorithmName()));
					workerItem.setConnectedSince(stat.getTimeConnected());
					workerItem.setLastSeenAgo(stat.getStatsTime());
					workerItem.setName(miningRig.getName());
					workerItem.setLocation(getLocationFromName(stat.getMarket()));
					workerItem.setUnpaidBalance(stat.getUnpaidAmount());
					workers.add(workerItem);
					// Counts stats, not rigs, so a rig with two recent stats adds 2. The total
					// always equals workers.size().
					totalWorkers++;
				}
			}
		}
		// Writing the count is a side effect of building the list, and it touches a view.
		totalWorkersTextView.setText(String.valueOf(totalWorkers));
		// Sorting happens in place, after counting, using the option read from preferences.
		getCurrentSortOption().sort(workers);
		return workers;
	}

	@Override
	protected BaseRecycleAdapter<WorkerItem> getAdapter() {
		return workerRecycleAdapter;
	}

	@Override
	public void onTabSelected() {
		swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
	}

	@Override
	public void onRefresh() {
		// This only starts a load. The spinner is stopped later by onNicehashDataLoadedMessage.
		nicehashApi.loadNicehashData();
	}

	private Location getLocationFromName(String locationName) {
		try {
			// valueOf throws IllegalArgumentException for a name that matches no constant, which
			// maps the location to UNKNOWN.
			return Location.valueOf(locationName);
		} catch (IllegalArgumentException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			return Location.UNKNOWN;
		}
	}

	private SortWorkersBy getCurrentSortOption() {
		try {
			return SortWorkersBy.valueOf(preferences.sortWorkerBy().get());
		} catch (IllegalArgumentException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			// Overwrites the bad stored value, so later calls read AlgoName instead of recording
			// the same error again.
			preferences.sortWorkerBy().put(SortWorkersBy.AlgoName.name());
			return SortWorkersBy.AlgoName;
		}
	}

}
