/*
 * Lists the in-app products offered for sale, taken from the host activity's billing manager.
 * onAttach keeps the host as a PaymentActivity, and a pull to refresh asks that manager for
 * product details with this fragment as the listener. onSkuDetailsResponse turns each returned
 * detail into a list item and toggles the empty view. Neither refreshData nor invalidateData
 * supplies data; the list is filled only from the billing response.
 */
package net.ralteria.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.activity.PaymentActivity;
import net.ralteria.billing.BillingConstants;
import net.ralteria.billing.BillingManager;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.adapter.PaymentRecycleAdapter;
import net.ralteria.recycleview.data.PurchaseDataItem;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_recycle_view)
public class PaymentFragment
    extends BaseRecycleViewFragment<PurchaseDataItem>
    implements SkuDetailsResponseListener {

  @Bean(PaymentRecycleAdapter.class)
  protected PaymentRecycleAdapter paymentRecycleAdapter;

  private PaymentActivity paymentActivity;

  @Override
  protected BaseRecycleAdapter<PurchaseDataItem> getAdapter() {
    return paymentRecycleAdapter;
  }

  @Override
  protected void refreshData() {
  }

  @Override
  public void onRefresh() {
    requestLoadPurchasedData();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Because of this cast, the host has to be a PaymentActivity; otherwise attaching throws
    // ClassCastException.
    this.paymentActivity = (PaymentActivity) context;
  }

  @Override
  protected List<PurchaseDataItem> invalidateData() {
    return new ArrayList<>();
  }

  /**
   * Does nothing before attach. With no billing manager it only stops the spinner; otherwise it
   * starts the query and shows the spinner until the response arrives.
   */
  public void requestLoadPurchasedData() {
    if (paymentActivity != null) {
      BillingManager billingManager = paymentActivity.getBillingManager();
      if (billingManager != null) {
        billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, BillingConstants.getSkuList(BillingClient.SkuType.INAPP), this);
        if (!swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(true);
        }
      } else {
        swipeRefreshLayout.setRefreshing(false);
      }
    }
  }

  @Override
  public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
    // Any other response code leaves the spinner and the current list as they are.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setRefreshing(false);
      }

      List<PurchaseDataItem> purchases = new ArrayList<>();
      for (SkuDetails skuDetails : skuDetailsList) {
        purchases.add(new PurchaseDataItem(skuDetails));
      }
      // Replaces the whole list; an empty response shows the empty view.
      getAdapter().setItems(purchases);
      emptyView.setVisibility(getAdapter().getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }
  }
}
