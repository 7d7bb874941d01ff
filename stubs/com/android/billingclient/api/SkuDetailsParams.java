package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's product-details query: the product ids.
 */
public class SkuDetailsParams {

    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static final class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String skuType) {
            // The type is dropped here; Play Billing keeps it for the query.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
