/*
 * Shows one in-app purchase offer: a fixed pro-version icon, a title and a description. A tap
 * posts an OnPurchaseClickEvent with the SkuDetails from the latest bind. afterView sets the click
 * listener once, and bind only refreshes the stored details.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.billingclient.api.SkuDetails;

import net.ralteria.R;
import net.ralteria.recycleview.data.PurchaseDataItem;

import org.greenrobot.eventbus.EventBus;

public class PurchaseRecycleView extends LinearLayout implements BindingView<PurchaseDataItem> {
    protected EventBus eventBus;

    protected ImageView imageImageView;

    protected TextView titleTextView;

    protected TextView subTitle;

    private SkuDetails skuDetails;

    public PurchaseRecycleView(Context context) {
        super(context);
    }

    /**
     * The lambda reads skuDetails when the tap happens, not when the listener is set. Taps after a
     * rebind therefore carry the new details, and a tap before any bind carries null.
     */
    protected void afterView() {
        setOnClickListener((view) -> eventBus.post(new OnPurchaseClickEvent(skuDetails)));
    }

    @Override
    public void bind(PurchaseDataItem dataItem) {
        skuDetails = dataItem.getSkuDetails();

        imageImageView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_pro_version, null));

        // drop any parenthesised part from the title
        titleTextView.setText(dataItem.getTitle().replaceAll("\\(.*\\)", ""));

        subTitle.setText(dataItem.getDescription());
    }

    /**
     * Event posted on the EventBus when a purchase row is tapped. It carries the SkuDetails of
     * that row.
     */
    public class OnPurchaseClickEvent{
        private SkuDetails skuDetails;

        public OnPurchaseClickEvent(SkuDetails skuDetails){
            this.skuDetails = skuDetails;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }
    }
}
