/*
 * Refreshes profitability widgets. For each widget id it shows a loading view and finds the miner
 * address stored in preferences as an "id|address" entry. It then fetches that miner's rig
 * statuses and the exchange rates in parallel, and shows total profitability and unpaid balance in
 * bitcoin and the selected currency. A successful result is cached as JSON per widget, and a
 * failed refresh falls back to that cache. setupWidget writes the entry set, getMinerAddress reads
 * it and onDeleted prunes it.
 */
package net.ralteria.widget.home;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.pojo.Coin;
import net.ralteria.api.pojo.CurrentProfitBalance;
import net.ralteria.api.response.ListExchangeRates;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.utils.ResourceUtils;
import net.ralteria.utils.ThreadUtils;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Widget to show info about profitability
 */
public class ProfitabilityWidgetProvider extends BaseAppWidget {
    public static final String UPDATE_WIDGET_DATA = "net.ralteria.profitability.UPDATE_DATA";
    /**
     * Returned by getTaskId; the same text is the refresh task id in ProfitabilityWidgetProvider_.
     */
    private static final String BG_TASK_ID = "refreshProfitabilityWidgetDataTaskId";
    private static final String OPEN_APPLICATION = "net.ralteria.profitability.OPEN_APPLICATION";

    /**
     * Handles the ids one after another and releases the wake lock once, after the last one, so
     * the device stays awake through every network call; an empty array just releases the lock.
     */
    @Override
    protected void updateWidgetsData(Context context, PowerManager.WakeLock wakeLock, int[] appWidgetIds) {
        // Update each of the widgets
        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
        releaseWakeLock(wakeLock);
    }

    /**
     * Pushes views twice: a loading view before any request, then the filled view that replaces
     * it.
     */
    private void updateWidgetData(Context context, Integer appWidgetId) {
        String rigName = "";
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), getLayout());
        remoteViews.setTextViewText(R.id.status, context.getString(R.string.loading));
        remoteViews.setViewVisibility(R.id.widgetDataView, View.VISIBLE);
        // apply background from prefs
        remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource",
                ResourceUtils.getDrawableByName(context.getResources(),
                        preferences.widgetBg().get(), R.drawable.bg_widget));
        // show loading status while data is loading
        updateWidgetViews(context, appWidgetId, remoteViews);

        // Default used when no miner is found, or when a request fails and nothing is cached: zero
        // profitability and balance with rate 1.
        CurrentProfitBalance currentProfit = new CurrentProfitBalance(0, 0, 1, preferences.getSelectedCurrency().get());

        long requestTime = 0;
        try {
            // find miner selected for widget
            String minerAddress = getMinerAddress(appWidgetId);
            // If the id has no stored entry, getMinerAddress returns null and that null is passed
            // to this lookup.
            final MinerEntity minerEntity = minerEntityDao.findByAddress(minerAddress);
            // A missing miner is not an error: no cache is read or written, so the widget shows an
            // empty name, zero amounts and time 0.
            if (minerEntity == null) {
                Timber.w("Was not able to find miner address in the configuration [" + preferences.activeProfitabilityAppWidgets().get() + "]");
            } else {
                Timber.i("Going to update data for miner [" + minerEntity.getName() + "], widget id [" + appWidgetId + "]");
                // Server time is taken before the data requests and is cached with their result.
                requestTime = loadServerTime();
                rigName = minerEntity.getName();

                // get data about rigs
                ExecutorService executors = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                // The two requests are independent, so they run concurrently on a pool sized to
                // the processor count.
                Future<ListRigStatuses> rigsFuture = executors.submit(() -> restClient.getRigStatuses(minerEntity.getAddress()));
                Future<ListExchangeRates> rateFuture = executors.submit(() -> restClient.getExchangeRates());
                ThreadUtils.awaitTerminationAfterShutdown(executors);
                // get() rethrows a failed request wrapped in ExecutionException, which sends
                // control to the catch block and the cached fallback.
                ListRigStatuses rigStatuses = rigsFuture.get();
                ListExchangeRates exchangeRates = rateFuture.get();

                // Rates are grouped by coin first, then the rate for the selected currency is
                // picked from that map.
                Map<Coin, Map<String, Double>> organizedExchangeRates = nicehashCalculator.organizeExchangeRates(exchangeRates);
                double exchangeRate = nicehashCalculator.getCurrencyRate(organizedExchangeRates, preferences.getSelectedCurrency().get());
                double totalProfitability = rigStatuses.getTotalProfitability();
                double unpaidBalance = calculationService.getUnpaidBalance(rigStatuses);
                currentProfit = new CurrentProfitBalance(totalProfitability, unpaidBalance, exchangeRate, preferences.getSelectedCurrency().get());
                ProfitabilityWidgetCache
                        profitabilityWidgetCache = new ProfitabilityWidgetCache(currentProfit, requestTime, minerEntity.getName());
                // Written only after every value above was computed, so a failure never replaces
                // the last good entry.
                putToCache(appWidgetId, writeToJson(profitabilityWidgetCache));
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to updated widget data");
            remoteViews.setTextViewText(R.id.status, "");
            // Restores name, amounts and time from the last successful refresh. Without a cache
            // entry the zero defaults stay, but rigName and requestTime keep what was set before
            // the failure: if loadServerTime succeeded and the rig request failed, the widget
            // shows the miner name and time with zero amounts.
            ProfitabilityWidgetCache cache = readFromJson(getFromCache(appWidgetId), ProfitabilityWidgetCache.class);
            if (cache != null) {
                currentProfit = cache.getValue();
                requestTime = cache.getTime();
                rigName = cache.getName();
            }
        }

        // update widget data
        remoteViews.setTextViewText(R.id.rigNameTextView, rigName);
        // Replaces the loading text with the request time.
        remoteViews.setTextViewText(R.id.status, formatter.formatHHmm(requestTime));
        remoteViews.setTextViewText(R.id.profitabilityBTCTextView,
                formatter.formatAmountBitcoin(currentProfit.getTotalProfitability()));
        remoteViews.setTextViewText(R.id.profitabilityCurrencyTextView,
                formatter.formatAmountCurrency(
                        currentProfit.getTotalProfitabilityCurrency(), currentProfit.getCurrency()));

        remoteViews.setTextViewText(R.id.balanceBTCTextView,
                formatter.formatAmountBitcoin(currentProfit.getUnpaidBalance()));
        remoteViews.setTextViewText(R.id.balanceCurrencyTextView,
                formatter.formatAmountCurrency(
                        currentProfit.getUnpaidBalanceCurrency(), currentProfit.getCurrency()));
        updateWidgetViews(context, appWidgetId, remoteViews);
    }

    /**
     * Removes each entry whose prefix is the id followed by "|"; the separator keeps id 1 from
     * matching "12|addr". The stored set is copied, edited and written back whole.
     */
    @Override
    protected void onDeleted(int appWidgetId) {
        // When the given widget id is deleted, its corresponding information should also be removed from shared preferences
        Set<String> allActiveWidgetSettings = new HashSet<>(preferences.activeProfitabilityAppWidgets().get());
        Iterator<String> iterator = allActiveWidgetSettings.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.startsWith(appWidgetId + "|")) {
                iterator.remove();
                Timber.d("Profitability app widget configuration has been removed [" + appWidgetId + "]");
            }
        }
        preferences.activeProfitabilityAppWidgets().put(allActiveWidgetSettings);
    }

    /**
     * Save new preferences for a widget
     *
     * @param appWidgetId     id of a widget
     * @param minerAddress    address of a miner which data should be shown on a widget
     * @param appPreferences  preferences that are used in the application
     */
    public static void setupWidget(int appWidgetId, String minerAddress, AppPreferences_ appPreferences) {
        // Stores the entry as "id|address", e.g. "7|abc", in the form getMinerAddress parses.
        Set<String> allActiveWidgetSettings = new HashSet<>(appPreferences.activeProfitabilityAppWidgets().get());
        allActiveWidgetSettings.add(appWidgetId + "|" + minerAddress);
        appPreferences.activeProfitabilityAppWidgets().put(allActiveWidgetSettings);
    }

    @Override
    protected String getMinerAddress(int appWidgetId) {
        // Returns the address from the first entry for this id, or null when there is none.
        Set<String> allActiveWidgetSettings = new HashSet<>(preferences.activeProfitabilityAppWidgets().get());
        for (String s : allActiveWidgetSettings) {
            if (s.startsWith(appWidgetId + "|")) {
                // StringUtils.split drops empty tokens, so "7|abc" gives ["7", "abc"]; an entry
                // with an empty address gives one token and index 1 throws, which updateWidgetData
                // catches.
                String[] split = StringUtils.split(s, "|");
                return split[1];
            }
        }
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.profitability_appwidget_layout;
    }

    @Override
    protected String getTaskId() {
        return BG_TASK_ID;
    }

    @Override
    protected String getUpdateWidgetKey() {
        return UPDATE_WIDGET_DATA;
    }

    @Override
    protected String getWidgetClickKey() {
        return OPEN_APPLICATION;
    }
}
