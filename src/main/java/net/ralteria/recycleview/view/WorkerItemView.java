/*
 * Writes a WorkerItem into its row's text views, using formatter for speeds, bitcoin amounts and
 * dates. The worker's algorithm supplies both the title and the speed unit. nicehashApi supplies
 * the last-updated time used in the last-seen text, so both fields and all views must be assigned
 * before bind.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import net.ralteria.R;
import net.ralteria.api.CalculationService;
import net.ralteria.api.NicehashApi;
import net.ralteria.recycleview.data.WorkerItem;
import net.ralteria.utils.Formatter;

/**
 * A worker row: rig, algorithm, accepted and rejected speed, unpaid balance, location, when it
 * connected and when it was last seen.
 */
public class WorkerItemView extends RelativeLayout implements BindingView<WorkerItem> {

    protected Formatter formatter;

    protected NicehashApi nicehashApi;

    protected TextView titleTextView;

    protected TextView algorithmTextView;

    protected TextView acceptedSpeedTextView;

    protected TextView rejectedSpeedTextView;

    protected TextView unpaidBalanceTextView;

    protected TextView locationTextView;

    protected TextView connectedTextView;

    public WorkerItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(WorkerItem dataItem) {
        // One unit from the algorithm applies to both the accepted and the rejected speed, so both
        // read in the same scale.
        String speedUnit = dataItem.getAlgorithm().getDisplayMiningFactor();
        titleTextView.setText(dataItem.getName());
        algorithmTextView.setText(dataItem.getAlgorithm().getTitle());
        acceptedSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(dataItem.getAcceptedSpeed(), speedUnit));
        rejectedSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(dataItem.getRejectedSpeed(), speedUnit));
        // Only the rejected speed is coloured, with a resource that CalculationService picks from
        // the rejected speed value.
        rejectedSpeedTextView.setTextColor(ResourcesCompat.getColor(getResources(),
                CalculationService.getColorBasedOnRejectedSpeed(dataItem.getRejectedSpeed()), null));
        unpaidBalanceTextView.setText(formatter.formatAmountBitcoin(dataItem.getUnpaidBalance()));
        // The location enum's constant name is shown as it is, without a localized string.
        locationTextView.setText(dataItem.getLocation().name());
        // labelConnectedLastSeen takes the connection date, then a relative span built from the
        // last-seen value together with nicehashApi's last-updated time.
        connectedTextView.setText(getContext().getString(R.string.labelConnectedLastSeen,
                formatter.formatDate(dataItem.getConnectedSince()),
                formatter.getRelativeTimeSpanString(dataItem.getLastSeenAgo(), nicehashApi.getLastUpdatedTime())));
    }
}
