/*
 * Holds the product ids and answers two questions: whether an id is a product, and which ids to
 * query for a given product type.
 */
package net.ralteria.billing;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;
import java.util.List;

/**
 * The products the store sells for this app: one in-app product, the pro version.
 */
public final class BillingConstants {

    public static final String SKU_PRO_VERSION = "pro_version";

    private static final List<String> IN_APP_SKUS = Collections.singletonList(SKU_PRO_VERSION);

    private BillingConstants() {
    }

    /**
     * True only for "pro_version"; null gives false.
     */
    public static boolean isProduct(String sku) {
        return IN_APP_SKUS.contains(sku);
    }

    public static List<String> getSkuList(String skuType) {
        // Any type other than INAPP gets an empty list, so a details query for it asks for
        // nothing.
        return BillingClient.SkuType.INAPP.equals(skuType) ? IN_APP_SKUS : Collections.emptyList();
    }
}
