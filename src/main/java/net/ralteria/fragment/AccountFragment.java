/*
 * Account screen that shows a fixed list of menu rows and opens the matching screen or an email
 * composer when a row's click event arrives. invalidateData supplies the rows to the base list
 * fragment through the adapter returned by getAdapter, and each row carries an event type. The
 * click handlers receive those events from the event bus on the main thread. Pull-to-refresh is
 * turned off, so the list is only what invalidateData builds.
 */
package net.ralteria.fragment;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.activity.ChangeLogActivity_;
import net.ralteria.activity.MyAddressActivity_;
import net.ralteria.activity.NotificationActivity_;
import net.ralteria.activity.PaymentActivity_;
import net.ralteria.activity.SelectCurrencyActivity_;
import net.ralteria.activity.SettingsActivity_;
import net.ralteria.activity.UsefulLinkActivity_;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.adapter.AccountRecycleAdapter;
import net.ralteria.recycleview.data.AccountDataItem;
import net.ralteria.recycleview.view.AccountRecycleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseRecycleViewFragment<AccountDataItem> {
    /**
     * Adapter handed to the base class; AccountFragment_ assigns it before the views exist.
     */
    protected AccountRecycleAdapter accountRecycleAdapter;

    /**
     * Bus whose events reach the Subscribe methods below; AccountFragment_ registers and
     * unregisters this fragment on it.
     */
    protected EventBus eventBus;

    @Override
    protected void afterViews() {
        super.afterViews();

        // Disabled after the base setup so the swipe gesture never triggers onRefresh, which does
        // nothing because the list is static.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Each handler runs on the main thread because it starts an activity from this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMinerAddressClickEvent(AccountRecycleView.ChangeMinerAddressClickEvent event) {
        MyAddressActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCurrencyClickEvent(AccountRecycleView.SelectCurrencyClickEvent event) {
        SelectCurrencyActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsClickEvent(AccountRecycleView.SettingsClickEvent event) {
        SettingsActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLogClickEvent(AccountRecycleView.ChangeLogClickEvent event) {
        ChangeLogActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentsClickEvent(AccountRecycleView.PaymentsClickEvent event) {
        PaymentActivity_.intent(this).start();
    }

    /**
     * Opens a chooser for a mailto intent whose subject is the emailTitle string filled with the
     * stored miner address and whose body is empty; ACTION_SENDTO limits the targets to apps that
     * handle mailto.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBugReportClickEvent(AccountRecycleView.BugReportClickEvent event) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "bugreport@mail.example", null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailTitle, preferences.getMinerAddress().get()));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.labelSendEmail)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsefulLinkClickEvent(AccountRecycleView.UsefulLinkClickEvent event) {
        UsefulLinkActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationsClickEvent(AccountRecycleView.NotificationsClickEvent event) {
        NotificationActivity_.intent(this).start();
    }


    @Override
    protected BaseRecycleAdapter<AccountDataItem> getAdapter() {
        return accountRecycleAdapter;
    }

    /**
     * Builds eight rows, each pairing an icon, a label and the event its click raises; a new list
     * is made on every call and it does not depend on any state.
     */
    @Override
    protected List<AccountDataItem> invalidateData() {
        List<AccountDataItem> dataList = new ArrayList<>();
        dataList.add(new AccountDataItem(R.drawable.ic_miner_setup, R.string.minerSetup, AccountDataItem.Event.SETUP_MINER));
        dataList.add(new AccountDataItem(R.drawable.ic_settings, R.string.settings, AccountDataItem.Event.SETTINGS));
        dataList.add(new AccountDataItem(R.drawable.ic_currency, R.string.chooseCurrency, AccountDataItem.Event.SELECT_CURRENCY));
        dataList.add(new AccountDataItem(R.drawable.ic_notifications, R.string.notifications, AccountDataItem.Event.NOTIFICATIONS));
        dataList.add(new AccountDataItem(R.drawable.ic_payment, R.string.payment, AccountDataItem.Event.PAYMENTS));
        dataList.add(new AccountDataItem(R.drawable.ic_bug, R.string.bugReport, AccountDataItem.Event.BUG_REPORT));
        dataList.add(new AccountDataItem(R.drawable.ic_change_log, R.string.labelChangeLog, AccountDataItem.Event.CHANGELOG));
        dataList.add(new AccountDataItem(R.drawable.ic_web, R.string.labelUsefulLinks, AccountDataItem.Event.USEFUL_LINKS));
        return dataList;
    }
}
