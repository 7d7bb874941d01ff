/*
 * Wraps a BillingClient bound to one Activity, with this object as its purchase listener. The
 * constructor starts the connection. On a successful setup the manager marks itself connected,
 * tells the listener, and then queries owned purchases. Those purchases pass through the same
 * onPurchasesUpdated path as ones bought in the flow: each pending purchase goes to the listener
 * separately, and purchased ones arrive as a list. destroy ends the connection and is meant to be
 * the last call.
 */
package net.ralteria.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Connects to the store, reports the user's purchases to its listener (pending ones apart) and
 * starts the purchase flow. Whether a purchase makes the user pro is decided by the listener, which
 * verifies it.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void hasPendingPurchases(Purchase purchase);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * True only between a successful setup and a later disconnect or destroy.
     */
    private boolean connected;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // enablePendingPurchases lets purchases arrive in the PENDING state, which
        // onPurchasesUpdated routes to hasPendingPurchases.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The listener hears of setup only on OK. On any other code the failure is just
                // logged, connected stays false and no purchases are queried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    listener.onBillingClientSetupFinished();
                    // Runs after onBillingClientSetupFinished, so the listener is set up before
                    // the first purchase list reaches it.
                    queryPurchases();
                } else {
                    Timber.w("Billing setup failed: %d", billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void queryPurchases() {
        // Reads the client's INAPP purchases synchronously and feeds the result through the same
        // handler as live updates, so owned and new purchases are treated alike.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK code, such as a cancelled purchase, or a null list makes no listener call, so
        // the listener keeps its previous state.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Timber.i("No purchases: %d", billingResult.getResponseCode());
            return;
        }
        List<Purchase> purchased = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Each pending purchase gets its own call and is left out of the list. Any state other
            // than pending or purchased is dropped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                listener.hasPendingPurchases(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchased.add(purchase);
            }
        }
        // Called even when nothing is purchased, with an empty list. For example, one pending and
        // two purchased items give one hasPendingPurchases call, then a list of two.
        listener.onPurchasesUpdated(purchased);
    }

    /**
     * Builds the request from the type and ids, for example INAPP with
     * BillingConstants.getSkuList(INAPP). The result goes straight to the caller's listener.
     */
    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, responseListener);
    }

    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        // The outcome arrives later through onPurchasesUpdated, not as a return value.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    public void destroy() {
        // Cleared before the connection ends, so isConnected reports false at once.
        connected = false;
        billingClient.endConnection();
    }
}
