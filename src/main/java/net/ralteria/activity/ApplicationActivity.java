/*
 * Runs the main tabbed screen: five tabs kept in step with a ViewPager, a header with the BTC
 * balance and exchange rate, a toolbar subtitle refreshed from a background loop while the screen
 * is resumed, and a dialog for switching the active miner address. afterViews gets the DAO, binds
 * the tabs, may show the change log and fills the header; EventBus messages fill the header again
 * after data loads or the currency changes. A switch begins with a toolbar tap or the menu item,
 * reads all miners off the main thread, builds the dialog on the main thread, and on a pick stores
 * the miner, reloads data and posts OnAddressSwitchMessage.
 */
package net.ralteria.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.listview.TabPagerAdapter;
import net.ralteria.message.CacheUpdatedMessage;
import net.ralteria.message.CurrencyChangedMessage;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.message.RequestAdsIfTimeMessage;
import net.ralteria.utils.ThreadUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@EActivity(R.layout.activity_application)
@OptionsMenu(R.menu.menu_application)
public class ApplicationActivity extends BaseActivity {

    @ViewById
    protected TabLayout tabLayout;

    @ViewById
    protected ViewPager viewPager;

    @ViewById
    protected View balanceContainer;
    @ViewById
    protected TextView balanceTextView;

    @ViewById
    protected TextView exchangeRateTextView;

    // Read by the background subtitle updater loop
    private volatile boolean runSubtitleUpdater = false;
    // The newest loop's thread, so that a loop that a quick pause and resume left running ends
    private volatile Thread subtitleUpdater;

    @Bean
    protected DatabaseInstance databaseInstance;

    /**
     * Null until afterViews assigns it, so the address dialog can only be opened after the views
     * are bound.
     */
    protected MinerEntityDao minerEntityDao;

    private MaterialDialog switchAddressesDialog;

    private MaterialDialog versionHistoryDialog;

    /**
     * The tab listener casts the adapter's current fragment to TabFragment, so each fragment it
     * can return must implement that interface, or the cast throws ClassCastException.
     */
    protected TabPagerAdapter viewPagerAdapter;

    /**
     * Called on the current page's fragment each time its tab is selected or reselected.
     */
    public interface TabFragment {

        void onTabSelected();
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The DAO comes first; the tab binding and the header fill that follow need the bound
        // views, which exist by the time afterViews runs.
        minerEntityDao = databaseInstance.get().minerEntityDao();
        bindTabLayoutAndViewPager();
        showVersionHistoryDialogIfNeeded();
        invalidateBalanceAndRate();
    }

    @Override
    protected boolean showHomeAsUp() {
        return false;
    }

    private void invalidateBalanceAndRate() {
        // The header is hidden unless the private API is enabled, but its texts are still set, so
        // they are current when it is shown.
        balanceContainer.setVisibility(preferencesUtils.isPrivateApiEnabled() ? View.VISIBLE : View.GONE);

        // The balance is shown either converted through the current rate into the selected
        // currency, or as a plain bitcoin amount.
        if (preferences.displayBalanceInCurrency().get()) {
            balanceTextView.setText(formatter.formatAmountCurrency(nicehashApi.getBtcBalance(), nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));
        } else {
            balanceTextView.setText(formatter.formatAmountBitcoin(nicehashApi.getBtcBalance()));
        }
        exchangeRateTextView.setText(formatter.formatCurrencyRate2(nicehashApi.getSelectedCurrency(), nicehashApi.getCurrencyRate()));
    }

    // Shows the change log until the user dismisses it for this version
    private void showVersionHistoryDialogIfNeeded() {
        // The comparison ignores case. Only the positive button stores the value, so closing the
        // dialog any other way shows it again the next time afterViews runs.
        if (!preferences.appVersion().get().equalsIgnoreCase("4.0.0")) {
            try {
                versionHistoryDialog = new MaterialDialog.Builder(this)
                        .title(R.string.labelChangeLog)
                        .customView(R.layout.dialog_change_log, false)
                        .positiveText(R.string.dialogButtonDontShowAgain)
                        .onPositive((dialog, which) -> preferences.appVersion().put("4.0.0"))
                        .show();
            } catch (Exception e) {
                // A failure to show the dialog is logged and does not stop the rest of afterViews.
                Timber.w(e, "Failed to show version history dialog");
            }
        }
    }


    /**
     * Runs on a background thread and refreshes the subtitle every 2000 ms while the flag is set.
     * After onPause clears the flag, or once a newer loop has started, the loop ends at its next
     * check, up to 2 s later.
     */
    @Background
    protected void updateSubtitleRunner() {
        // The thread is recorded before the loop test, so a newer loop overwrites it and every
        // older loop fails the identity check and exits.
        subtitleUpdater = Thread.currentThread();
        while (runSubtitleUpdater && subtitleUpdater == Thread.currentThread()) {
            // The sleep comes first, so the first subtitle refresh arrives 2000 ms after the loop
            // starts.
            ThreadUtils.sleep(2000);
            updateSubtitleUiThread();
        }
    }

    @UiThread
    protected void updateSubtitleUiThread() {
        // Marked @UiThread so the background loop can call it; the view work then runs on the main
        // thread.
        updateLastUpdateTitle();
    }

    private void bindTabLayoutAndViewPager() {

        viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // This listener moves the selected tab when the pager is swiped, and the tab listener
        // below moves the pager when a tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.Tab tabWelcome = tabLayout.newTab().setText(R.string.tabHome).setIcon(R.drawable.ic_home);
        TabLayout.Tab tabAlgo = tabLayout.newTab().setText(getString(R.string.tabAlgo)).setIcon(R.drawable.ic_algorithms);
        TabLayout.Tab tabRigs = tabLayout.newTab().setText(getString(R.string.tabRigs)).setIcon(R.drawable.ic_rigs);
        TabLayout.Tab tabWorkers = tabLayout.newTab().setText(getString(R.string.tabWorkers)).setIcon(R.drawable.ic_workers);
        TabLayout.Tab tabPayouts = tabLayout.newTab().setText(getString(R.string.tabPayout)).setIcon(R.drawable.ic_payouts);

        // The order of addTab sets the tab positions 0 to 4, which are used directly as pager
        // indexes, so it has to match the adapter's page order.
        tabLayout.addTab(tabWelcome);
        tabLayout.addTab(tabAlgo);
        tabLayout.addTab(tabRigs);
        tabLayout.addTab(tabWorkers);
        tabLayout.addTab(tabPayouts);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping the third tab, Rigs, gives position 2 and shows pager item 2.
                viewPager.setCurrentItem(tab.getPosition());
                // With no current fragment, the fragment callback, the ad request and the remote
                // config check are all skipped.
                if (viewPagerAdapter.getCurrentFragment() != null) {
                    ((TabFragment) viewPagerAdapter.getCurrentFragment()).onTabSelected();
                    requestAdsIfTime(new RequestAdsIfTimeMessage());
                    requestRemoteConfigUpdateIfTime();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect runs the same path again, so the fragment refreshes and the ad and
                // config checks run once more.
                onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the loop starts; set later, the new loop could read false and
        // exit at once.
        runSubtitleUpdater = true;
        updateSubtitleRunner();
        updateToolbarTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The running loop sees the flag at its next check and ends up to 2 s later.
        runSubtitleUpdater = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed, so no dialog window stays open after the activity is gone.
        if (versionHistoryDialog != null) {
            versionHistoryDialog.dismiss();
        }
        if (switchAddressesDialog != null) {
            switchAddressesDialog.dismiss();
        }
    }

    @OptionsItem(R.id.menuAccount)
    protected void onSettingsMenuClick() {
        AccountActivity_.intent(this).start().withAnimation(R.anim.slide_up, R.anim.stay);
    }

    @OptionsItem(R.id.menuSwitchAddress)
    protected void onMenuSwitchAddress() {
        tryToShowSwitchAddressDialog();
    }

    private void tryToShowSwitchAddressDialog() {
        // While a data load or a cache update runs, the switch is refused with a notification;
        // otherwise the address list is loaded.
        if (nicehashApi.isDataLoading() || nicehashApi.isCacheUpdateInProgress()) {
            showNotification(R.string.notificationCanNotSwitchAddress);
        } else {
            loadMinerAddressesAndDisplayDialog();
        }
    }

    @Override
    protected void bindToolbar() {
        super.bindToolbar();
        // Tapping the toolbar opens the same switch flow as the menu item.
        toolbar.setOnClickListener((v) -> tryToShowSwitchAddressDialog());
    }

    @Background
    protected void loadMinerAddressesAndDisplayDialog() {
        // The database read runs on a background thread; the list is passed to onMinerListLoaded,
        // which builds the dialog on the main thread.
        List<MinerEntity> all = minerEntityDao.findAll();
        onMinerListLoaded(all);
    }

    @UiThread
    protected void onMinerListLoaded(List<MinerEntity> all) {
        final List<MinerEntity> addresses = new ArrayList<>();
        for (MinerEntity entity : all) {
            // StringUtils.equals also handles null addresses. Only miners other than the current
            // one are listed: with stored A, B and C and current B, the dialog offers A and C.
            if (!StringUtils.equals(entity.getAddress(), preferences.getMinerAddress().get())) {
                addresses.add(entity);
            }
        }

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this)
                .title(R.string.dialogTitleSwitchAddress);

        // There are three outcomes: a user who is not premium or not verified is offered Pro; a
        // verified premium user with no other address is sent to the addresses screen; anyone else
        // gets the list.
        if (preferences.isPremiumCustomer().get() && preferences.isPurchasesVerified().get()) {
            if (addresses.isEmpty()) {
                dialogBuilder.content(R.string.dialogContentAddMoreAddresses);
                dialogBuilder.positiveText(R.string.dialogButtonOpenAddressesScreen);
                dialogBuilder.onPositive((dialog, which) -> MyAddressActivity_.intent(this).start());
            } else {
                dialogBuilder.items(addresses);
                dialogBuilder.itemsCallback((dialog, itemView, position, text) -> {
                    // The position indexes into the same list passed to items(), so the row tapped
                    // and the miner chosen match.
                    MinerEntity selected = addresses.get(position);
                    preferencesUtils.setCurrentMiner(selected);
                    nicehashApi.loadNicehashData();

                    updateToolbarTitle();

                    eventBus.post(new OnAddressSwitchMessage());
                });
            }
        } else {
            dialogBuilder.content(R.string.dialogContentProVersionSupportsMoreAddresses);
            dialogBuilder.positiveText(R.string.dialogButtonBuyPro);
            dialogBuilder.onPositive((dialog, which) -> PaymentActivity_.intent(this).start());
        }

        // The dialog is kept in a field so onDestroy can dismiss it; each new dialog replaces the
        // reference to the last one.
        switchAddressesDialog = dialogBuilder.build();
        switchAddressesDialog.show();
    }

    /**
     * MAIN thread mode delivers the message on the main thread, so the header views can be updated
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage message) {
        invalidateBalanceAndRate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyChangedMessage(CurrencyChangedMessage message) {
        invalidateBalanceAndRate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheUpdatedMessage(CacheUpdatedMessage message) {
        // A finished cache update only shows a notification; the header is not filled again here.
        showNotification(R.string.notificationDataHasBeenRefreshed);
    }
    
}
