package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details. The stand-in store knows a product only by its id,
 * so the id is its title too.
 */
public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        // Always empty, unlike in Play Billing.
        return "";
    }
}
