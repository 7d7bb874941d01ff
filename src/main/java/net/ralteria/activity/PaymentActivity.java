/*
 * Payment screen that hosts a PaymentFragment and drives the inherited billingManager: once the
 * billing client finishes setup it asks the fragment to load purchased data, and a purchase click
 * event starts the billing flow.
 */
package net.ralteria.activity;

import net.ralteria.R;
import net.ralteria.billing.BillingManager;
import net.ralteria.fragment.PaymentFragment;
import net.ralteria.recycleview.view.PurchaseRecycleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends BaseActivity {

    protected PaymentFragment paymentFragment;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitlePayment);
    }

    public BillingManager getBillingManager() {
        return this.billingManager;
    }

    @Override
    public void onBillingClientSetupFinished() {
        super.onBillingClientSetupFinished();
        // Relies on paymentFragment having already been found in the layout by the subclass's
        // onViewChanged.
        paymentFragment.requestLoadPurchasedData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseClickEvent(PurchaseRecycleView.OnPurchaseClickEvent event) {
        // Delivered on the main thread; the pending-purchases dialog flag is stored first, then
        // the clicked item's SKU details start the purchase flow.
        preferences.displayPendingPurchasesDialog().put(true);
        billingManager.initiatePurchaseFlow(event.getSkuDetails());
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }

}
