/*
 * Lists the mining rigs, each followed by its devices. A spinner picks the sort order and a switch
 * hides the devices; both choices are saved in preferences and call refreshData when they change.
 * invalidateData builds one RigItem per rig from nicehashApi's rig statuses, using
 * calculationService for device counts, algorithms and total profitability. It sorts the rigs,
 * then flattens them into a single list in which each rig's devices follow it. The event handlers
 * keep the refresh spinner in step with loading, and a finished load rebuilds the list.
 */
package net.ralteria.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.activity.ApplicationActivity;
import net.ralteria.api.CalculationService;
import net.ralteria.api.pojo.AlgoNameSpeed;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.pojo.SortRigsBy;
import net.ralteria.api.response.Device;
import net.ralteria.api.response.MinerStatus;
import net.ralteria.api.response.MiningRig;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.listview.adapter.SortRigsByAdapter;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.recycleview.adapter.RigRecycleAdapter;
import net.ralteria.recycleview.data.DeviceItem;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.recycleview.data.RigItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RigTabFragment extends BaseRecycleViewFragment<RecycleDataItem> implements ApplicationActivity.TabFragment {

    protected CalculationService calculationService;

    protected Spinner sortRigsSpinner;

    protected SwitchCompat hideDevicesSwitch;

    protected RigRecycleAdapter rigRecycleAdapter;

    protected SortRigsByAdapter sortRigsByAdapter;

    protected EventBus eventBus;

    @Override
    protected void afterViews() {
        super.afterViews();
        // The switch takes its state from preferences before its listener is attached, so
        // restoring the state neither writes the preference nor triggers a refresh.
        hideDevicesSwitch.setChecked(preferences.hideDevices().get());
        hideDevicesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.hideDevices().put(isChecked);
            refreshData();
        });

        sortRigsSpinner.setAdapter(sortRigsByAdapter);
        sortRigsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                // Stores the enum constant's name, which getCurrentSortOption reads back with
                // valueOf.
                preferences.sortRigBy().put(sortRigsByAdapter.getItem(position).name());
                refreshData();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // Selects by ordinal, while onItemSelected maps a position through getItem. The adapter
        // must therefore list the options in SortRigsBy declaration order.
        sortRigsSpinner.setSelection(getCurrentSortOption().ordinal());
    }

    @Override
    public void onStart() {
        super.onStart();
        //keep refreshing until data is loaded
        if (!isAdded()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSwitchMessage(OnAddressSwitchMessage message) {
        if (!isAdded()) {
            return;
        }
        // Only turns the spinner on when it is off, so an indicator that is already showing stays
        // on.
        if (!swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage event) {
        if (!isAdded()) {
            return;
        }
        // The load has finished, so the spinner stops and the list is rebuilt from the new rig
        // statuses.
        swipeRefreshLayout.setRefreshing(false);
        refreshData();
    }

    @Override
    protected List<RecycleDataItem> invalidateData() {
        List<RigItem> rigItems = new ArrayList<>();
        List<MiningRig> miningRigs = nicehashApi.getRigStatuses().getMiningRigs();
        for (MiningRig miningRig : miningRigs) {

            DevicesCount devicesCount = calculationService.countDevices(miningRig);
            double totalRigProfitability = calculationService.calculateTotalRigProfitability(miningRig);
            List<AlgoNameSpeed> algos = calculationService.countAlgos(miningRig);
            // A rig counts as mining only when its miner status equals MINING.
            RigItem rig = new RigItem(miningRig.getRigId(), miningRig.getName(), devicesCount, algos, totalRigProfitability, MinerStatus.MINING.equals(miningRig.getMinerStatus()));

            // With devices hidden, rigs carry no device items, so the flattened list holds only
            // rigs.
            if (!preferences.hideDevices().get()) {
                for (Device deviceResponse : miningRig.getDevices()) {
                    DeviceItem device = new DeviceItem();
                    device.setId(deviceResponse.getId());
                    device.setName(deviceResponse.getName());
                    device.setLoad(deviceResponse.getLoad());
                    device.setRpm(deviceResponse.getRevolutionsPerMinute());
                    device.setStatus(deviceResponse.getStatus());
                    device.setTemperature(deviceResponse.getTemperature());
                    // Algorithms are counted for each device on its own, apart from the rig-level
                    // algos above.
                    device.setAlgos(calculationService.countAlgos(deviceResponse));
                    rig.addDevice(device);
                }
            }
            rigItems.add(rig);
        }

        //Sort ALL rigs
        getCurrentSortOption().sort(rigItems);

        // Rigs are sorted before flattening, so each rig's devices stay directly under it whatever
        // the order.
        return convertToRigDevicesFormat(rigItems);
    }

    /**
     * Example: rig A with devices a1 and a2, followed by rig B with none, gives [A, a1, a2, B].
     */
    private List<RecycleDataItem> convertToRigDevicesFormat(List<RigItem> rigItems) {
        List<RecycleDataItem> result = new ArrayList<>();

        for (RigItem rigItem : rigItems) {
            result.add(rigItem);
            //add devices after the rig
            result.addAll(rigItem.getDevices());
        }

        return result;
    }

    @Override
    public void onTabSelected() {
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts a reload; onNicehashDataLoadedMessage stops the spinner when it
        // completes.
        nicehashApi.loadNicehashData();
    }

    @Override
    protected BaseRecycleAdapter<RecycleDataItem> getAdapter() {
        return rigRecycleAdapter;
    }

    /**
     * Falls back to Alphabetically when the stored name matches no constant. valueOf throws, the
     * exception is reported to Crashlytics, and the preference is overwritten so later reads find
     * a valid name.
     */
    private SortRigsBy getCurrentSortOption() {
        SortRigsBy sortRigsBy = SortRigsBy.Alphabetically;
        try {
            sortRigsBy = SortRigsBy.valueOf(preferences.sortRigBy().get());
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            preferences.sortRigBy().put(SortRigsBy.Alphabetically.name());
        }
        return sortRigsBy;
    }
}
