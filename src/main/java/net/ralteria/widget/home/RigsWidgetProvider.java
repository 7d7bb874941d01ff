/*
 * Refreshes rig widgets. For each widget id it shows a loading view and finds the stored miner
 * address from "id|address" entries. It fetches that miner's rig statuses and counts active and
 * total rigs and devices, plus the highest temperature. Each figure gets a colour from a
 * CalculationService rule. A successful result is cached as JSON per widget and used when a later
 * refresh fails. setupWidget, getMinerAddress and onDeleted keep their own entry set, separate
 * from the profitability widget's.
 */
package net.ralteria.widget.home;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.CalculationService;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.utils.ResourceUtils;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Widget to show rigs stats
 */
public class RigsWidgetProvider extends BaseAppWidget {
    /**
     * Returned by getTaskId; the same text is the refresh task id in RigsWidgetProvider_.
     */
    private static final String BG_TASK_ID = "refreshRigWidgetDataTaskId";
    private static final String OPEN_APPLICATION = "net.ralteria.rig.OPEN_APPLICATION";
    public static final String UPDATE_WIDGET_DATA = "net.ralteria.rig.UPDATE_DATA";

    /**
     * Handles ids in order and releases the wake lock once, after the last widget.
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
     * Same flow as the profitability refresh, but protected and with one request instead of two
     * parallel ones.
     */
    protected void updateWidgetData(Context context, Integer appWidgetId) {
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

        // Fresh counts shown when no miner is found, or when a request fails with no cached entry.
        DevicesCount devicesCount = new DevicesCount();

        long requestTime = 0;
        try {
            // find miner selected for widget
            String minerAddress = getMinerAddress(appWidgetId);
            final MinerEntity minerEntity = minerEntityDao.findByAddress(minerAddress);
            // No miner: nothing is fetched, cached or restored, so the widget gets an empty name
            // and time 0.
            if (minerEntity == null) {
                Timber.w("Was not able to find miner address in the configuration [" + preferences.activeRigAppWidgets().get() + "]");
            } else {
                Timber.i("Going to update data for miner [" + minerEntity.getName() + "], widget id [" + appWidgetId + "]");
                requestTime = loadServerTime();
                rigName = minerEntity.getName();

                // Get data about rigs
                ListRigStatuses rigStatuses = restClient.getRigStatuses(minerEntity.getAddress());
                // Counts come only from the mining rigs list of the response.
                devicesCount = calculationService.countDevices(rigStatuses.getMiningRigs());
                // Written only after counting succeeded, so a failed request keeps the previous
                // cache entry.
                putToCache(appWidgetId, writeToJson(new RigsWidgetCache(devicesCount, requestTime, minerEntity.getName())));
            }
        } catch (Exception e) {
            remoteViews.setTextViewText(R.id.status, "");
            Timber.e(e, "Failed to updated widget data");
            // try to get cached data
            RigsWidgetCache cache = readFromJson(getFromCache(appWidgetId), RigsWidgetCache.class);
            // Without a cache the fresh counts stay, but rigName and requestTime keep what was set
            // before the failure, e.g. the name and server time when only the rig request failed.
            if (cache != null) {
                devicesCount = cache.getValue();
                requestTime = cache.getTime();
                rigName = cache.getName();
            }
        }

        // update widget data
        remoteViews.setTextViewText(R.id.rigNameTextView, rigName);
        // The labelActiveTotal resource is filled with active then total rigs, and
        // makeSecondWordFontSmall is applied to the result.
        remoteViews.setTextViewText(R.id.rigsCount,
                makeSecondWordFontSmall(context.getString(R.string.labelActiveTotal, devicesCount.getTotalActiveRigs(), devicesCount.getTotalRigs()),
                        context));
        remoteViews.setTextViewText(R.id.devicesCount,
                makeSecondWordFontSmall(context.getString(R.string.labelActiveTotal, devicesCount.getActiveDevicesNumber(), devicesCount.getTotalDevicesNumber()),
                        context));
        remoteViews.setTextViewText(R.id.highestTemp, formatter.formatTemperature(devicesCount.getHighestTemp()));
        remoteViews.setTextViewText(R.id.status, formatter.formatHHmm(requestTime));

        // update color
        int color = ContextCompat.getColor(context,
                CalculationService.getColorBasedOnWorkingTotalCount(devicesCount.getTotalActiveRigs(), devicesCount.getTotalRigs(),
                        devicesCount.getDisabledRigsNumber()));
        // getColorBasedOnWorkingTotalCount picks a colour resource from active, total and disabled
        // rigs, and ContextCompat resolves it to a colour value.
        remoteViews.setTextColor(R.id.rigsCount, color);

        color = ContextCompat.getColor(context,
                CalculationService.getColorBasedOnWorkingTotalCount(devicesCount.getActiveDevicesNumber(), devicesCount.getTotalDevicesNumber(),
                        devicesCount.getDisabledDevicesNumber()));
        // The same rule is applied to device counts.
        remoteViews.setTextColor(R.id.devicesCount, color);

        color = ContextCompat.getColor(context, CalculationService.getColorBasedOnTemperature(devicesCount.getHighestTemp()));
        // Temperature colour depends only on the highest temperature.
        remoteViews.setTextColor(R.id.highestTemp, color);
        // Final push replaces the loading view.
        updateWidgetViews(context, appWidgetId, remoteViews);
    }

    /**
     * Deletes each entry starting with the id plus "|", so removing id 3 keeps "31|addr"; the
     * edited copy replaces the stored set.
     */
    @Override
    protected void onDeleted(int appWidgetId) {
        // When the given widget id is deleted, its corresponding information should also be removed from shared preferences
        Set<String> allActiveWidgetSettings = new HashSet<>(preferences.activeRigAppWidgets().get());
        Iterator<String> iterator = allActiveWidgetSettings.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.startsWith(appWidgetId + "|")) {
                iterator.remove();
                Timber.d("Rigs app widget configuration has been removed [" + appWidgetId + "]");
            }
        }
        preferences.activeRigAppWidgets().put(allActiveWidgetSettings);
    }

    /**
     * Save new preferences for a widget
     *
     * @param appWidgetId     id of a widget
     * @param minerAddress    address of a miner which data should be shown on a widget
     * @param appPreferences  preferences that are used in the application
     */
    public static void setupWidget(int appWidgetId, String minerAddress, AppPreferences_ appPreferences) {
        // Stores "id|address" in the rig widget set, which getMinerAddress later splits.
        Set<String> allActiveWidgetSettings = new HashSet<>(appPreferences.activeRigAppWidgets().get());
        allActiveWidgetSettings.add(appWidgetId + "|" + minerAddress);
        appPreferences.activeRigAppWidgets().put(allActiveWidgetSettings);
    }

    @Override
    protected String getMinerAddress(int appWidgetId) {
        // The first entry for the id wins; StringUtils.split drops empty tokens, so "5|xyz" yields
        // ["5", "xyz"] and index 1 is the address. Returns null when the id has no entry.
        Set<String> allActiveWidgetSettings = new HashSet<>(preferences.activeRigAppWidgets().get());
        for (String s : allActiveWidgetSettings) {
            if (s.startsWith(appWidgetId + "|")) {
                String[] split = StringUtils.split(s, "|");
                return split[1];
            }
        }

        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.rigs_appwidget_layout;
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
