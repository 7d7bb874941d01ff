/*
 * Shared base for the app's screens. onCreate sets up analytics, billing and an interstitial ad,
 * afterViews fills the toolbar once views are bound, and the @Subscribe handlers react to
 * event-bus messages for ads, links, notifications and errors. BillingManager purchase updates
 * drive the premium state stored in preferences: verification runs off the UI thread, and a
 * success opens the pro dialog on the UI thread. onResume re-checks the currency, purchases and
 * pending data reloads each time the screen returns, and date-range picker results are re-posted
 * on the event bus.
 */
package net.ralteria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.ralteria.AppPreferences_;
import net.ralteria.NicehashApplication;
import net.ralteria.R;
import net.ralteria.RemoteAppConfig;
import net.ralteria.api.InAppPurchasesRestClient;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.billing.BillingConstants;
import net.ralteria.billing.BillingManager;
import net.ralteria.message.CurrencyChangedMessage;
import net.ralteria.message.OnSelectedDataRangeAlgorithmDetailsMessage;
import net.ralteria.message.OpenLinkMessage;
import net.ralteria.message.RequestAdsIfTimeMessage;
import net.ralteria.message.RestClientMessageEvent;
import net.ralteria.message.SelectedDataRangeAvgPayrateBalanceMessage;
import net.ralteria.message.ShowNotificationMessage;
import net.ralteria.utils.Formatter;
import net.ralteria.utils.PreferencesUtils;
import net.ralteria.utils.ResourceUtils;
import net.ralteria.utils.WidgetUtils;
import net.ralteria.widget.home.ProfitabilityWidgetProvider_;
import net.ralteria.widget.home.RigsWidgetProvider_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements BillingManager.BillingUpdatesListener {

    /**
     * Request codes for the date-range picker. onActivityResult maps each code back to the message
     * type its listeners expect.
     */
    public static final int SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_PAYRATE_BALANCE = 1000;
    public static final int SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_SPEED_PAYRATE = 1010;

    /**
     * Not assigned in this class. A subclass must set and register it before onActivityResult or
     * onResume posts to it; ChangeLogActivity_ does this in init_.
     */
    protected EventBus eventBus;
    @Bean
    protected Formatter formatter;
    @Bean
    protected NicehashApi nicehashApi;
    @Pref
    protected AppPreferences_ preferences;
    @Bean
    protected RemoteAppConfig remoteAppConfig;
    @Bean
    protected PreferencesUtils preferencesUtils;
    protected InAppPurchasesRestClient inAppPurchasesRestClient;

    protected BillingManager billingManager;
    protected Tracker tracker;
    /**
     * Currency cached by afterViews. onResume compares it with the current one to detect a change
     * made on another screen.
     */
    protected String selectedCurrency;
    @ViewById
    protected Toolbar toolbar;

    /**
     * Created once in onCreate. Its listener shows the ad as soon as a requested load completes.
     */
    private InterstitialAd interstitialAd;

    /**
     * Kept so onDestroy can dismiss them. Each stays null until its dialog is first built.
     */
    private MaterialDialog proVersionActivatedDialog;
    private MaterialDialog pendingPurchasesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        tracker = getDefaultTracker();

        // This activity is both context and listener, so purchase callbacks arrive in
        // onPurchasesUpdated and hasPendingPurchases below.
        billingManager = new BillingManager(this, this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adMobInterstitialUnit));
        // Loading alone displays nothing. The ad is shown from this callback once a load started
        // by requestAdsIfTime finishes.
        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestAdsIfTime(RequestAdsIfTimeMessage message){
        // Ads are skipped only when both flags are set; a premium flag without server verification
        // still gets ads.
        if (preferences.isPremiumCustomer().get() && preferences.isPurchasesVerified().get()) {
            Timber.i("I am premium customer, no ads!");
        } else if(remoteAppConfig.isAdsEnabled() && !interstitialAd.isLoading()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            interstitialAd.loadAd(adRequestBuilder.build());
            Timber.i("Ads load has been requested");
        } else {
            Timber.i("Ads are disabled at this moment or ad is loading");
        }
    }

    protected void requestRemoteConfigUpdateIfTime() {
        remoteAppConfig.fetchAndActivate();
    }

    /**
     * Needs toolbar, tracker and nicehashApi to be set, so it must run after onCreate and after
     * the views are bound. ChangeLogActivity_ calls it from onViewChanged.
     */
    protected void afterViews(){
        bindToolbar();
        tracker.setScreenName("Activity name: " + this.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Seeds the value that onResume compares against. It overwrites any currency restored from
        // saved state.
        selectedCurrency = nicehashApi.getSelectedCurrency();
    }

    protected void bindToolbar(){
        setSupportActionBar(toolbar);
        // Not null here, because the toolbar was just installed as the action bar. Subclasses hide
        // the up arrow by overriding showHomeAsUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp());
        updateToolbarTitle();
        // Clicks on the navigation icon go through navigateBack, which finishes by default.
        toolbar.setNavigationOnClickListener(view -> navigateBack());

        updateLastUpdateTitle();
    }

    protected boolean showHomeAsUp() {
        return true;
    }

    protected void updateToolbarTitle(){
        getSupportActionBar().setTitle(getToolbarTitle());
    }

    protected void updateLastUpdateTitle(){
        // Null-checked because onResume also calls this.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getSubtitle());
        }
    }

    protected CharSequence getSubtitle(){
        // With the private API on, the subtitle shows only the last update time. Otherwise it
        // shows the currency rate in the selected currency together with that time.
        if (preferencesUtils.isPrivateApiEnabled()) {
            return formatter.lastUpdatedTime(nicehashApi.getLastUpdatedTime());
        } else {
            return formatter.formatCurrencyRateWithUpdateTime(nicehashApi.getLastUpdatedTime(), nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency());
        }
    }

    protected String getToolbarTitle(){
        // The default title is the stored miner name; ChangeLogActivity overrides it.
        return preferences.getMinerName().get();
    }

    /**
     * Here this runs on the calling thread; ChangeLogActivity_ overrides it to post onto the UI
     * thread. Unlike showNotification, it does not skip empty text.
     */
    public void showNotificationUiThread(final String notification) {
        Snackbar.make(findViewById(android.R.id.content), notification, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenLinkMessage(OpenLinkMessage message) {
        // Every live screen gets the message; only the one in front opens the link.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getLink()));
        startActivity(intent);
    }

    //FOR UI THREAD!!!
    public void showNotification(final String notification) {
        // Null or empty text is dropped without showing anything.
        if (StringUtils.isNotEmpty(notification)) {
            Snackbar.make(findViewById(android.R.id.content), notification, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only RESULT_OK with one of the two known request codes
        // posts a message carrying the chosen DateRange.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_PAYRATE_BALANCE:
                    eventBus.post(new SelectedDataRangeAvgPayrateBalanceMessage(getDateRangeFromIntent(data)));
                    break;
                case SELECT_DATE_RANGE_REQUEST_CODE_FOR_AVG_SPEED_PAYRATE:
                    eventBus.post(new OnSelectedDataRangeAlgorithmDetailsMessage(getDateRangeFromIntent(data)));
                    break;
                default:
                    break;
            }
        }
    }

    //google analytics
    private Tracker getDefaultTracker() {
        return ((NicehashApplication) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null-aware comparison. For example, cached "USD" against a current "EUR" refreshes the
        // subtitle, stores "EUR" and posts CurrencyChangedMessage; equal values do nothing.
        if (!StringUtils.equals(selectedCurrency, nicehashApi.getSelectedCurrency())) {
            selectedCurrency = nicehashApi.getSelectedCurrency();
            updateLastUpdateTitle();
            eventBus.post(new CurrencyChangedMessage());
        }
        // Purchases are re-read on every return to the screen, but only when the billing client is
        // connected.
        if (billingManager != null && billingManager.isConnected()){
            billingManager.queryPurchases();
        }
        // Data is reloaded only when nicehashApi reports that a reload was requested.
        if (nicehashApi.isDataReloadRequested()) {
            nicehashApi.loadNicehashData();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection and dismisses any dialogs still held before the activity
        // goes away.
        if (billingManager != null) {
            billingManager.destroy();
        }

        if (proVersionActivatedDialog != null) {
            proVersionActivatedDialog.dismiss();
        }

        if (pendingPurchasesDialog != null) {
            pendingPurchasesDialog.dismiss();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestClientMessageEvent(RestClientMessageEvent event){
        showNotificationByCode(event.getErrorCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotificationEvent(ShowNotificationMessage event){
        showNotification(event.getMessage());
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onConsumeFinished(String token, int result) {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // An empty list counts as no purchase. Premium and verified are cleared, and both
        // notification preferences are switched off.
        if (purchases.isEmpty()) {

            preferences.isPremiumCustomer().put(false);
            preferences.isPurchasesVerified().put(false);
            preferences.receiveRigDeviceNotMiningNotification().put(false);
            preferences.receiveTempExceedThresholdNotification().put(false);

        } else {

            // Verification starts only if the stored state is not already both premium and
            // verified. The list is copied before it is handed to the background task.
            if (!preferences.isPremiumCustomer().get() || !preferences.isPurchasesVerified().get()) {
                verifyPurchase(new ArrayList<>(purchases));
            }

            // verifyPurchase runs asynchronously, so this check reads the flags as stored before
            // this call. A fresh successful verification shows the dialog itself.
            if (preferences.isPremiumCustomer().get() && preferences.isPurchasesVerified().get() && preferences.displayProVersionActivationDialog().get()) {
                proVersionActivatedDialog();
            }

        }
    }

    @Override
    public void hasPendingPurchases(Purchase purchase) {
        // Shown on every pending purchase until the positive button clears this preference.
        if (preferences.displayPendingPurchasesDialog().get()) {
            pendingPurchasesDialog = new MaterialDialog.Builder(this).
                    title(R.string.dialogTitlePendingPuchases).
                    content(R.string.dialogContentPendingPurchases).
                    onPositive((dialog, which) -> {
                        preferences.displayPendingPurchasesDialog().put(false);
                    })
                    .positiveText(R.string.dialogButtonDontShowAgain).build();

            pendingPurchasesDialog.show();
        }
    }

    @Background
    protected void verifyPurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only SKUs that BillingConstants recognises as products are sent for verification.
            if (!BillingConstants.isProduct(purchase.getSku())) {
                continue;
            }

            if (inAppPurchasesRestClient == null) {
                continue;
            }
            try {
                // SKU, order id and token are each URL-encoded as UTF-8 before going to the REST
                // client.
                final String skuEncoded = URLEncoder.encode(purchase.getSku(), "UTF-8");
                final String orderIdEncoded = URLEncoder.encode(purchase.getOrderId(), "UTF-8");
                final String purchaseTokenEncoded = URLEncoder.encode(purchase.getPurchaseToken(), "UTF-8");

                Boolean purchaseVerificationResult = Boolean.valueOf(inAppPurchasesRestClient.verifyPurchase(skuEncoded, orderIdEncoded, purchaseTokenEncoded));
                // The first purchase the server accepts sets premium and verified, shows the
                // activation dialog and ends the loop. Later purchases are not checked.
                if (purchaseVerificationResult) {
                    preferences.isPurchasesVerified().put(true);
                    preferences.isPremiumCustomer().put(true);
                    proVersionActivatedDialog();
                    break;
                }
            } catch (Exception e) {

                // A failure clears only the verified flag, logs the exception to Crashlytics and
                // moves on to the next purchase.
                preferences.isPurchasesVerified().put(false);

                FirebaseCrashlytics.getInstance().log("Failed to verify purchase on server");
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    @UiThread
    protected void proVersionActivatedDialog() {
        WidgetUtils.refreshWidget(this, ProfitabilityWidgetProvider_.class);
        WidgetUtils.refreshWidget(this, RigsWidgetProvider_.class);

        proVersionActivatedDialog = new MaterialDialog.Builder(this)
                .title(R.string.dialogTitleProVersion)
                .content(R.string.dialogContentProVersionActivated)
                .positiveText(R.string.buttonOk)
                .onPositive((dialog, which) -> {
                    preferences.displayProVersionActivationDialog().put(false);
                })
                .build();

        proVersionActivatedDialog.show();
    }

    private DateRange getDateRangeFromIntent(Intent data) {
        // The picker's result Intent must carry a DateRange under SELECTED_RANGE. A null data
        // Intent would throw here.
        return (DateRange) data.getSerializableExtra(SelectDataRangeActivity.SELECTED_RANGE);
    }

    /**
     * Lets callers pass an intent builder, which then starts the activity itself.
     */
    public void startActivity(ActivityIntentBuilder<?> activityIntentBuilder){
        activityIntentBuilder.start();
    }

    /**
     * For the date-range picker, pass one of the request codes above so onActivityResult can route
     * the result.
     */
    public void startActivityForResult(ActivityIntentBuilder<?> activityIntentBuilder, int requestCode){
        activityIntentBuilder.startForResult(requestCode);
    }

    /**
     * Default back action for the toolbar's navigation icon; override it to change what that icon
     * does.
     */
    protected void navigateBack(){
        finish();
    }

    /**
     * Formats the string resource with the given arguments, then applies the empty-text check.
     */
    public void showNotification(int id, Object... arg){
        showNotification(getString(id, arg));
    }

    /**
     * Looks up the text by a resource name equal to the code.
     */
    public void showNotificationByCode(String notificationCode){
        showNotification(ResourceUtils.getStringResourceByName(getResources(),notificationCode));
    }
}
