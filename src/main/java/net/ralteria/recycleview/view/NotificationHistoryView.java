/*
 * Shows one entry of the notification history. It gives the time, a status in its own colour,
 * active/total counts for rigs and devices, the highest temperature and the miner name. Background
 * and warning visibility come from the status and from the disabled counts. bind accepts any
 * RecycleDataItem but only draws NotificationHistoryItem.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import net.ralteria.R;
import net.ralteria.recycleview.data.NotificationHistoryItem;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.utils.Formatter;

import org.apache.commons.lang3.StringUtils;

public class NotificationHistoryView extends LinearLayout implements BindingView<RecycleDataItem> {
    protected Formatter formatter;

    protected RelativeLayout background;

    protected TextView notificationTimeTextView;

    protected TextView statusTextView;

    protected TextView rigsTextView;

    protected TextView devicesTextView;

    protected TextView highestTempTextView;

    protected TextView warningMessageTextView;

    protected TextView minerNameTextView;

    public NotificationHistoryView(Context context) {
        super(context);
    }

    @Override
    public void bind(RecycleDataItem dataItem) {
        // Other item types are skipped without error, so the row keeps whatever it showed before.
        if(dataItem instanceof NotificationHistoryItem){
            NotificationHistoryItem notificationHistoryItem = (NotificationHistoryItem)dataItem;

            notificationTimeTextView.setText(formatter.formatDate(notificationHistoryItem.getStartTime()));
            statusTextView.setText(notificationHistoryItem.getStatus().getLocalizedMessage());
            statusTextView.setTextColor(ResourcesCompat.getColor(getResources(), notificationHistoryItem.getStatus().getColor(), null));
            // labelActiveTotal takes the active count and then the total count, in that order;
            // rigs and devices use the same format.
            rigsTextView.setText(getContext().getString(R.string.labelActiveTotal
                    , notificationHistoryItem.getActiveRigCount()
                    , notificationHistoryItem.getTotalRigCount()));
            devicesTextView.setText(getContext().getString(R.string.labelActiveTotal
                    , notificationHistoryItem.getActiveDeviceCount()
                    , notificationHistoryItem.getTotalDeviceCount()));
            highestTempTextView.setText(formatter.formatTemperature(notificationHistoryItem.getMaxTemp()));
            // defaultString falls back only when the miner name is null, so the address is shown
            // in that case. An empty name stays empty.
            minerNameTextView.setText(StringUtils.defaultString(notificationHistoryItem.getMinerName(), notificationHistoryItem.getAddress()));

            // ERROR gives a red background and NOTIFICATION_PUSHED a yellow one. Every other
            // status falls to default and gets green.
            switch(notificationHistoryItem.getStatus()){
                case ERROR:
                    background.setBackgroundResource(R.drawable.bg_gpu_red);
                    break;
                case NOTIFICATION_PUSHED:
                    background.setBackgroundResource(R.drawable.bg_gpu_yellow);
                    break;
                default:
                    background.setBackgroundResource(R.drawable.bg_gpu_green);
                    break;
            }

            // The warning shows if either count is positive. For example, 0 disabled rigs and 2
            // disabled devices makes it VISIBLE.
            warningMessageTextView.setVisibility(notificationHistoryItem.getDisabledRigsNumber() > 0 ||
            notificationHistoryItem.getDisabledDevicesNumber() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
