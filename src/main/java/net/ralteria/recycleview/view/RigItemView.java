/*
 * Copies a RigItem into the row's views. formatter and the view fields must be assigned before
 * bind runs, since bind uses them directly. The tap target is tied to the item last bound.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import net.ralteria.R;
import net.ralteria.activity.RigDetailsActivity_;
import net.ralteria.api.CalculationService;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.recycleview.data.RigItem;
import net.ralteria.utils.Formatter;

/**
 * A rig row: name, daily profitability, mining devices and highest temperature, green while it
 * mines. A tap opens the rig's details.
 */
public class RigItemView extends RelativeLayout implements BindingView<RecycleDataItem> {

    protected Formatter formatter;

    protected RelativeLayout background;

    protected TextView titleTextView;

    protected TextView profitabilityTextView;

    protected TextView devicesTextView;

    protected TextView highestTempTextView;

    public RigItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(RecycleDataItem item) {
        // The parameter is typed as RecycleDataItem, but this cast throws ClassCastException for
        // anything other than a RigItem.
        RigItem dataItem = (RigItem) item;
        DevicesCount devicesCount = dataItem.getDevicesCount();
        background.setBackgroundResource(dataItem.isActive() ? R.drawable.bg_gpu_green : R.drawable.bg_gpu_red);
        titleTextView.setText(dataItem.getName());
        profitabilityTextView.setText(formatter.formatPayrateInDays(dataItem.getTotalProfitability()));
        // labelActiveTotal receives the active count first and the total second, for example 3 and
        // 4 when three of four devices mine.
        devicesTextView.setText(getContext().getString(R.string.labelActiveTotal,
                devicesCount.getActiveDevicesNumber(), devicesCount.getTotalDevicesNumber()));
        highestTempTextView.setText(formatter.formatTemperature(devicesCount.getHighestTemp()));
        // CalculationService picks the colour resource from the highest temperature, and it is
        // resolved with no theme.
        highestTempTextView.setTextColor(ResourcesCompat.getColor(getResources(),
                CalculationService.getColorBasedOnTemperature(devicesCount.getHighestTemp()), null));
        // The listener is replaced on every bind, so a recycled row opens the rig it shows now,
        // not an earlier one.
        setOnClickListener(view -> RigDetailsActivity_.intent(getContext()).rigId(dataItem.getRigId()).start());
    }
}
