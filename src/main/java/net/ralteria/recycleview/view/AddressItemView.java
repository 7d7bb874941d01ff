/*
 * Shows a stored miner's name and address. A tap on the row posts AddressItemClickMessage, and a
 * tap on the remove button posts RemoveMinerItemMessage, both carrying the MinerEntity. The views
 * and eventBus are assigned by AddressItemView_, so bind needs an instance built there.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.message.AddressItemClickMessage;
import net.ralteria.message.RemoveMinerItemMessage;
import net.ralteria.recycleview.data.AddressDataItem;

import org.greenrobot.eventbus.EventBus;

/**
 * A stored miner: a tap chooses it, and where the list allows it the bin removes it.
 */
public class AddressItemView extends RelativeLayout implements BindingView<AddressDataItem> {

    protected EventBus eventBus;

    protected TextView titleTextView;

    protected TextView subTitle;

    protected ImageButton removeButton;

    public AddressItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(AddressDataItem dataItem) {
        titleTextView.setText(dataItem.getMiner().getName());
        subTitle.setText(dataItem.getMiner().getAddress());
        // GONE also frees the button's space in the layout, so rows that cannot be removed have no
        // gap.
        removeButton.setVisibility(dataItem.isRemovable() ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden. Replacing both listeners on every
        // bind keeps a recycled row tied to its current miner.
        removeButton.setOnClickListener(view -> eventBus.post(new RemoveMinerItemMessage(dataItem.getMiner())));
        setOnClickListener(view -> eventBus.post(new AddressItemClickMessage(dataItem.getMiner())));
    }
}
