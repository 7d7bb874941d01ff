/*
 * Tests the screens of the account area, each opened straight from an intent against the local API
 * server, with the singletons renewed by LocalApi.setUp; tearDown closes them so their background
 * loops stop. The checks follow what users see and what the app stores: the account rows and the
 * screens they start, adding the first miner with a scanned address, choosing a currency, the
 * settings, the notification history, a purchase the server refuses, and opening a useful link.
 * Each click is followed by an idle of the main looper, and started activities are read back one
 * at a time from the shadow application.
 */
package net.ralteria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Executors;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.NicehashApplication;
import net.ralteria.R;
import net.ralteria.StartApp;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.db.entity.CheckStatus;
import net.ralteria.db.entity.NotificationCheckResultEntity;
import net.ralteria.recycleview.adapter.PaymentRecycleAdapter;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class AccountAreaTest {

    private NicehashApplication app;
    private AppPreferences_ preferences;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        app = (NicehashApplication) RuntimeEnvironment.getApplication();
        // Built on this test's application, so it reads the same stored preferences that the
        // screens write.
        preferences = new AppPreferences_(app);
    }

    @After
    public void tearDown() {
        StartApp.closeAll();
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return StartApp.open(new Intent(app, screen));
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static void click(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen. The idle then runs whatever the click posted.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // A chooser intent has an action and no component, so for it the action is returned. Each
        // call takes the next intent off the shadow's queue.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void accountShowsTheMinerAndEachRowOpensItsScreen() throws Exception {
        LocalApi.addMiner(app, "sample miner", LocalApi.EXTERNAL_ADDRESS);
        Activity screen = open(AccountActivity_.class);

        assertEquals("sample miner", ((TextView) screen.findViewById(R.id.minerNameTextView)).getText().toString());
        assertEquals(LocalApi.EXTERNAL_ADDRESS, ((TextView) screen.findViewById(R.id.btcAddressTextView)).getText().toString());
        assertEquals(screen.getString(R.string.payment), ((TextView) screen.findViewById(R.id.accountTypeSubscription)).getText().toString());
        // The account list in row order: each entry is the activity class or intent action that
        // clicking that row starts, and the sixth row gives a chooser.
        Object[] opened = {MyAddressActivity_.class, SettingsActivity_.class, SelectCurrencyActivity_.class, NotificationActivity_.class,
                PaymentActivity_.class, Intent.ACTION_CHOOSER, ChangeLogActivity_.class, UsefulLinkActivity_.class};
        assertEquals(opened.length, list(screen).getAdapter().getItemCount());
        // Each click's intent is taken off the queue before the next row is clicked, so each row
        // stays paired with its expected entry.
        for (int row = 0; row < opened.length; row++) {
            click(list(screen), row);
            Object expected = opened[row] instanceof Class ? ((Class<?>) opened[row]).getName() : opened[row];
            assertEquals(expected, nextStarted());
        }
    }

    @Test
    public void anUnpaidUserAddsTheFirstMinerWithAScannedAddressAndNoMore() throws Exception {
        // No miner is stored, so the list starts empty; the wait lets the screen's load finish and
        // show the add button.
        Activity screen = open(MyAddressActivity_.class);
        View addButton = screen.findViewById(R.id.addNewAddressButton);
        LocalApi.idleUntil(() -> addButton.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.emptyList), ((TextView) screen.findViewById(R.id.emptyView)).getText().toString());

        addButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.minerNameEditText)).setText("garage");
        dialog.getCustomView().findViewById(R.id.scanAddressButton).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressScannerActivity_.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer is handed to the screen as its activity result, with the address
        // under the scanner's BITCOIN_ADDRESS key.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(AddressScannerActivity.BITCOIN_ADDRESS, LocalApi.EXTERNAL_ADDRESS));
        // Confirming saves the miner. The screen then finishes and starts the main screen, which
        // the next lines check along with the stored name and address.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        LocalApi.idleUntil(screen::isFinishing);
        assertEquals(ApplicationActivity_.class.getName(), nextStarted());
        assertEquals(LocalApi.EXTERNAL_ADDRESS, preferences.getMinerAddress().get());
        assertEquals("garage", preferences.getMinerName().get());

        Activity again = open(MyAddressActivity_.class);
        // one address is the unpaid limit
        LocalApi.idleUntil(() -> list(again).getAdapter().getItemCount() == 1
                && again.findViewById(R.id.addNewAddressButton).getVisibility() == View.GONE);
        // Refreshing before closing lets the reloaded list's answer arrive after the screen is
        // gone.
        LocalApi.refreshThenClose(again, R.id.myAddressFragment);
    }

    @Test
    public void currencyListsTheRatesAndStoresTheChoice() throws Exception {
        Activity screen = open(SelectCurrencyActivity_.class);
        // The three rates come from the sample data, and the wait also gives the list time to lay
        // out its rows before the click.
        LocalApi.idleUntil(() -> list(screen).getAdapter().getItemCount() == 3);

        click(list(screen), 0);

        assertEquals("EUR", preferences.getSelectedCurrency().get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsWriteWhatTheAppReadsAndKeepProSwitchesForPro() throws Exception {
        Activity screen = open(SettingsActivity_.class);
        // The settings are a platform PreferenceFragment, so they are found through the platform
        // fragment manager, not the support one.
        PreferenceFragment settings = (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.settingsFragment);

        // For an unpaid user, this pro switch is disabled.
        assertFalse(settings.findPreference(screen.getString(R.string.prefKeyReceiveRigDeviceNotMiningNotification)).isEnabled());
        ((ListPreference) settings.findPreference(screen.getString(R.string.prefKeyTempThreshold))).setValue("90");
        ((ListPreference) settings.findPreference(screen.getString(R.string.prefKeyLoadDataLimit))).setValue("86400000");

        // ListPreference stores strings, and the app reads them back as numbers: "90" as a
        // threshold of 90, and "86400000" as a load limit of 24 × 60 × 60 × 1000 ms, which is one
        // day.
        assertEquals(90, (int) preferences.temperatureThreshold().get());
        assertEquals(86400000L, (long) preferences.loadDataLimit().get());
    }

    @Test
    public void notificationHistoryShowsEachCheckWithItsAddressAndWarning() throws Exception {
        NotificationCheckResultEntity check = new NotificationCheckResultEntity();
        // A complete check from a minute ago, for the external address with one disabled rig,
        // which the row shows as the disabled warning.
        check.setStartTime(System.currentTimeMillis() - 60000);
        check.setStatus(CheckStatus.COMPLETE);
        check.setAddress(LocalApi.EXTERNAL_ADDRESS);
        check.setDisabledRigsNumber(1);
        // Inserted before the screen opens, on another thread whose end get() waits for.
        Executors.newSingleThreadExecutor().submit(() -> DatabaseInstance_.getInstance_(app).get().notificationCheckResultDao().insert(check)).get();

        Activity screen = open(NotificationActivity_.class);
        LocalApi.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);

        View row = list(screen).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(LocalApi.EXTERNAL_ADDRESS, ((TextView) row.findViewById(R.id.minerNameTextView)).getText().toString());
        assertEquals(screen.getString(R.string.labelDisabledWarning), ((TextView) row.findViewById(R.id.warningMessageTextView)).getText().toString());

        // a pull fills a new list, which the list shows only once the main thread hands it over
        Executors.newSingleThreadExecutor().submit(() -> DatabaseInstance_.getInstance_(app).get().notificationCheckResultDao().insert(check)).get();
        // The same entity was just inserted a second time, which gives the reload its second row.
        LocalApi.pull(screen, R.id.notificationFragment);
        // The load has finished, but its list is still queued on the main looper, so the adapter
        // keeps the old count of one until the idle below.
        assertEquals(1, list(screen).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        LocalApi.refreshThenClose(screen, R.id.notificationFragment);
    }

    @Test
    public void paymentListsTheProductAndAPurchaseTheServerRefusesLeavesTheUserUnpaid() throws Exception {
        Activity screen = open(PaymentActivity_.class);
        // The single product listed is the one the assertion below names.
        LocalApi.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        SkuDetails product = ((PaymentRecycleAdapter) list(screen).getAdapter()).getItems().get(0).getSkuDetails();
        assertEquals("pro_version", product.getSku());

        // A purchase reported through BillingClient's test hook; setUp clears it again for the
        // next test.
        BillingClient.reportPurchaseForTest(new Purchase("pro_version", "order-1", "token-1", Purchase.PurchaseState.PURCHASED));
        // The refusal count is taken before the purchase is checked, so the test holds however
        // many checks earlier tests caused.
        int checks = LocalApi.purchaseChecks();
        // the check runs on the opening thread, so it has ended when the screen is open
        BackgroundExecutor.setExecutor(Runnable::run);
        try {
            open(AccountActivity_.class);
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }

        // Exactly one more refusal, and neither the premium flag nor the verified flag is set.
        assertEquals(checks + 1, LocalApi.purchaseChecks());
        assertFalse(preferences.isPremiumCustomer().get());
        assertFalse(preferences.isPurchasesVerified().get());
    }

    @Test
    public void aUsefulLinkOpensInTheBrowserOnce() throws Exception {
        // launch stores the miner and opens the main screen with its data loaded, and the account
        // screen is then reached through the menu as a user would.
        Activity main = StartApp.launch(LocalApi.EXTERNAL_ADDRESS);
        shadowOf(main).clickMenuItem(R.id.menuAccount);
        Activity account = StartApp.open(shadowOf(app).getNextStartedActivity());
        // Row 7 of the account list opens the useful links screen.
        click(list(account), 7);
        Activity screen = StartApp.open(shadowOf(app).getNextStartedActivity());

        click(list(screen), 1);

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://nicehash.com", browser.getDataString());
        // No second intent, so the click started the browser only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
