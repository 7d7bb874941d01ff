/*
 * Shows one rig device as a row: background and status colour from the device status, and load,
 * temperature and fan rpm when they are present. Each algorithm the device runs is a chip, and a
 * tap on a chip opens that algorithm's details. A bell button adds the device id to, or removes it
 * from, the set in preferences of devices excluded from notifications. bind clears old chips
 * first, so a reused row shows only the current item's algorithms.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashSet;
import java.util.Set;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.activity.AlgorithmDetailsActivity_;
import net.ralteria.api.CalculationService;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.pojo.AlgoNameSpeed;
import net.ralteria.recycleview.data.DeviceItem;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.utils.Formatter;

import org.apache.commons.lang3.StringUtils;

public class RigDeviceItemView extends RelativeLayout implements BindingView<RecycleDataItem> {
    protected AppPreferences_ preferences;

    protected Formatter formatter;

    protected NicehashApi nicehashApi;

    protected RelativeLayout background;

    protected TextView cpuNameTextView;

    protected TextView statusTextView;

    protected TextView loadTextView;

    protected TextView labelLoadTextView;

    protected View valuesContainer;

    protected ChipGroup algosChipGroup;

    protected View algosHorizontalScrollView;

    protected TextView tempTextView;

    protected TextView labelHighestTempTextView;

    protected TextView rpmTextView;

    protected TextView labelRpmTextView;

    protected ImageButton notificationButton;

    protected LayoutInflater inflater;

    public RigDeviceItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(RecycleDataItem item) {
        if(item instanceof DeviceItem){
            // Chips are added again on every bind, so without this step a recycled row would keep
            // the previous device's chips as well.
            removeAllChips();

            DeviceItem dataItem = (DeviceItem) item;

            background.setBackgroundResource(CalculationService.getDrawableBasedOnDeviceStatus(dataItem.getStatus()));
            // defaultIfEmpty uses the unknown-CPU label when the name is null or empty.
            cpuNameTextView.setText(StringUtils.defaultIfEmpty(dataItem.getName(), getContext().getString(R.string.unknownCpuName)));
            statusTextView.setText(dataItem.getStatus().getName());
            statusTextView.setTextColor(ResourcesCompat.getColor(getResources(), CalculationService.getColorBasedOnDeviceStatus(dataItem.getStatus()), null));
            // A negative value hides the value and its label with INVISIBLE, so both keep their
            // space and the row layout does not shift. Zero or more shows them.
            loadTextView.setVisibility(dataItem.getLoad() >= 0 ? View.VISIBLE : View.INVISIBLE);
            labelLoadTextView.setVisibility(dataItem.getLoad() >= 0 ? View.VISIBLE : View.INVISIBLE);
            loadTextView.setText(String.valueOf(dataItem.getLoad()));
            tempTextView.setVisibility(dataItem.getTemperature() >= 0 ? View.VISIBLE : View.INVISIBLE);
            labelHighestTempTextView.setVisibility(dataItem.getTemperature() >= 0 ? View.VISIBLE : View.INVISIBLE);
            tempTextView.setText(formatter.formatTemperature(dataItem.getTemperature()));
            tempTextView.setTextColor(ResourcesCompat.getColor(getResources(), CalculationService.getColorBasedOnTemperature(dataItem.getTemperature()), null));
            rpmTextView.setVisibility(dataItem.getRpm() >= 0 ? View.VISIBLE : View.INVISIBLE);
            labelRpmTextView.setVisibility(dataItem.getRpm() >= 0 ? View.VISIBLE : View.INVISIBLE);
            rpmTextView.setText(String.valueOf(dataItem.getRpm()));

            // When there are no algorithms, the chips and their scroll container are both GONE, so
            // no empty strip is left.
            algosChipGroup.setVisibility(dataItem.getAlgos().isEmpty() ? View.GONE : View.VISIBLE);
            algosHorizontalScrollView.setVisibility(dataItem.getAlgos().isEmpty() ? View.GONE : View.VISIBLE);
            for(AlgoNameSpeed algoNameSpeed : dataItem.getAlgos()){
                algosChipGroup.addView(createChipView(algosChipGroup, algoNameSpeed.getName(), algoNameSpeed.getSpeed(), algoNameSpeed.getSpeedSuffix(), algoNameSpeed.getTitle()));
            }

            // Unlike the checks above, this one needs a strictly positive value. With load 0,
            // temperature 0 and rpm 0 the whole block is GONE. With load 0 and temperature 55 it
            // shows, and load reads "0".
            valuesContainer.setVisibility(dataItem.getLoad() > 0 || dataItem.getTemperature() > 0 || dataItem.getRpm() > 0 ? View.VISIBLE : View.GONE);

            // The button appears if either notification preference is on. Its icon shows whether
            // this device id is already in the excluded set.
            boolean isNotificationsEnabled = preferences.receiveRigDeviceNotMiningNotification().get() || preferences.receiveTempExceedThresholdNotification().get();
            notificationButton.setVisibility(isNotificationsEnabled ? View.VISIBLE : View.GONE);
            boolean isDeviceExcludedFromNotifications = preferences.rigsDevicesExcludedFromNotifications().get().contains(dataItem.getId());
            notificationButton.setImageResource(isDeviceExcludedFromNotifications ? R.drawable.ic_notifications_off : R.drawable.ic_notifications_active);

            // toggles whether this device is excluded from notifications
            notificationButton.setOnClickListener((view) -> {
                // The stored set is copied into a new HashSet and edited there. The preference
                // changes only through the put below.
                Set<String> excludedDevices = new HashSet<>(preferences.rigsDevicesExcludedFromNotifications().get());

                // An id already in the set is removed, which turns notifications back on.
                // Otherwise it is added. The icon changes to match before the set is saved.
                if(excludedDevices.contains(dataItem.getId())){
                    excludedDevices.remove(dataItem.getId());
                    notificationButton.setImageResource(R.drawable.ic_notifications_active);
                }else{
                    excludedDevices.add(dataItem.getId());
                    notificationButton.setImageResource(R.drawable.ic_notifications_off);
                }

                preferences.rigsDevicesExcludedFromNotifications().put(excludedDevices);
            });
        }
    }

    private void removeAllChips(){
        // Children are removed from the last one down until the count is 0.
        while(algosChipGroup.getChildCount() > 0){
            algosChipGroup.removeViewAt(algosChipGroup.getChildCount() - 1);
        }
    }

    /**
     * Inflates a chip with attachToRoot false, so the caller adds it to the group. The label shows
     * the title and the formatted speed.
     */
    private Chip createChipView(ViewGroup parentView, String algoName, double speed, String displaySpeedSuffix, String title) {
        Chip chip = (Chip)inflater.inflate(R.layout.chip_algo_speed, parentView, false);
        chip.setText(getContext().getString(R.string.chipAlgoNameSpeed
                , title
                , formatter.formatHashingSpeedInSeconds(speed, displaySpeedSuffix)));
        chip.setOnClickListener(view -> {
            // The algorithm is looked up by its name, not by the title shown on the chip.
            AlgorithmDetailsActivity_
                    .intent(getContext())
                    .algorithm(nicehashApi.getMiningAlgorithmByName(algoName))
                    .start();
        });
        return chip;
    }
}
