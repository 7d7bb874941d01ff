/*
 * Wraps one billing SkuDetails. The title and description are read from it on each call rather
 * than cached, so a null SkuDetails throws only when they are asked for.
 */
package net.ralteria.recycleview.data;

import com.android.billingclient.api.SkuDetails;

/**
 * A product the store offers.
 */
public class PurchaseDataItem extends RecycleDataItem {

    private final SkuDetails skuDetails;

    public PurchaseDataItem(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getTitle() {
        return skuDetails.getTitle();
    }

    public String getDescription() {
        return skuDetails.getDescription();
    }
}
