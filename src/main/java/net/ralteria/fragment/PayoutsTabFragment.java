/*
 * Shows the account's payouts as a list, newest first, together with a live countdown to the next
 * payout. invalidateData turns nicehashApi's payout responses into PayoutItems. The event handlers
 * keep the pull-to-refresh spinner in step with loading, and once a load finishes they rebuild the
 * list. While the fragment is resumed, startTimer loops once a second and calls updateTime, which
 * writes getNextPayoutTime into the text view; onPause clears runTimer so the loop ends. The loop
 * blocks the thread it runs on, so it has to run off the main thread.
 */
package net.ralteria.fragment;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.ralteria.activity.ApplicationActivity;
import net.ralteria.api.pojo.Coin;
import net.ralteria.api.response.PayoutResponse;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.recycleview.adapter.PayoutRecycleAdapter;
import net.ralteria.recycleview.data.PayoutItem;
import net.ralteria.utils.PreferencesUtils;
import net.ralteria.utils.ThreadUtils;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PayoutsTabFragment extends BaseRecycleViewFragment<PayoutItem> implements ApplicationActivity.TabFragment {

    private static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String UTC_TIME = "UTC";

    protected TextView nextPayoutTextView;

    protected PayoutRecycleAdapter payoutRecycleAdapter;

    protected PreferencesUtils preferencesUtils;

    protected EventBus eventBus;

    /**
     * Set on the main thread by onResume and onPause but read by the timer loop on another thread,
     * which is why it is volatile.
     */
    private volatile boolean runTimer = false;
    // The newest loop's thread, so that a loop that a quick pause and resume left running ends
    private volatile Thread timerThread;

    @Override
    protected BaseRecycleAdapter<PayoutItem> getAdapter() {
        return payoutRecycleAdapter;
    }

    /**
     * Returns the milliseconds left until the next payout, reading the rig-status timestamp as
     * UTC. A timestamp that fails to parse leaves the value at 0, and a time already past also
     * gives 0, so the countdown shows 00:00:00 and never a negative value. Example: a payout 90
     * seconds ahead returns about 90000.
     */
    private long getNextPayoutTime() {
        final String nextPayoutTimestamp = nicehashApi.getRigStatuses().getNextPayoutTimestamp();
        long nextPayoutTimeMillis = 0;

        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS, Locale.getDefault());
            // Without the UTC zone the timestamp would be read in the device's zone, shifting the
            // countdown by that zone's offset.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TIME));

            final Date nextPayoutTime = simpleDateFormat.parse(nextPayoutTimestamp);
            nextPayoutTimeMillis = nextPayoutTime.getTime();
        } catch (Exception e) {
            Timber.e(e, "Failed to parse next payout time [" + nextPayoutTimestamp + "]");
        }

        if (nextPayoutTimeMillis > System.currentTimeMillis()) {
            return nextPayoutTimeMillis - System.currentTimeMillis();
        } else {
            return 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //keep refreshing until data is loaded
        if (!isAdded()) {
            return;
        }
        // Matches the spinner to the current load state, so a load that started before this point
        // still shows progress.
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before the loop starts, or the loop's first condition check fails and it
        // exits at once.
        runTimer = true;
        startTimer();
    }

    // Runs in the background until the fragment is paused or a newer loop starts
    protected void startTimer() {
        // Recording the running thread lets a newer loop take over. If the fragment is paused and
        // resumed quickly, the older loop may still be sleeping; when it wakes it finds another
        // thread in timerThread and returns.
        timerThread = Thread.currentThread();
        while (runTimer && timerThread == Thread.currentThread()) {
            updateTime();
            ThreadUtils.sleep(1000L);
        }
    }

    protected void updateTime() {
        if (nextPayoutTextView != null) {
            // The pattern has no day token, so DurationFormatUtils folds whole days into the
            // hours: 25 hours shows as 25:00:00.
            nextPayoutTextView.setText(DurationFormatUtils.formatDuration(getNextPayoutTime(), "HH:mm:ss"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        runTimer = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSwitchMessage(OnAddressSwitchMessage message) {
        if (!isAdded()) {
            return;
        }
        // Only turns the spinner on when it is off, so this message never hides an indicator that
        // is already showing.
        if (!swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage event) {
        if (!isAdded()) {
            return;
        }
        // The load has finished, so the spinner stops and the list is rebuilt from the fresh data.
        swipeRefreshLayout.setRefreshing(false);
        refreshData();
    }

    @Override
    protected List<PayoutItem> invalidateData() {
        List<PayoutItem> payoutItems = new ArrayList<>();

        List<PayoutResponse> payouts = nicehashApi.getPayouts();

        // Amounts are marked hidden when the rig statuses are not for an external address and the
        // private API is disabled in preferences.
        boolean hideData = !nicehashApi.getRigStatuses().isExternalAddress() && !preferencesUtils.isPrivateApiEnabled();

        for (PayoutResponse payoutResponse : payouts) {
            PayoutItem payoutItem = new PayoutItem();
            payoutItem.setAmount(payoutResponse.getAmount());
            payoutItem.setFee(payoutResponse.getFeeAmount());
            payoutItem.setDate(payoutResponse.getCreated());
            payoutItem.setCoin(Coin.fromString(payoutResponse.getCurrency().getEnumName()));
            payoutItem.setHidden(hideData);
            payoutItems.add(payoutItem);
        }

        // newest payouts first
        Collections.sort(payoutItems, (o1, o2) -> {
            long secondDate = o2.getDate();
            long firstDate = o1.getDate();
            // Orders by descending date. For dates 5 and 9 the comparator returns 1 for the pair
            // (5, 9), so 9 sorts ahead of 5.
            return secondDate < firstDate ? -1 : secondDate == firstDate ? 0 : 1;
        });

        return payoutItems;
    }

    @Override
    public void onTabSelected() {
        swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts a reload; the spinner stays on until onNicehashDataLoadedMessage
        // turns it off.
        nicehashApi.loadNicehashData();
    }
}
