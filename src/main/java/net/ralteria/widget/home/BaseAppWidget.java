/*
 * Base home-screen widget provider. onReceive routes the custom refresh and open-app broadcasts
 * and the delete broadcast to their handlers. onUpdate attaches click intents to each widget, then
 * holds a partial wake lock for at most one minute, cancels earlier background tasks under
 * getTaskId and records an analytics screen view. After that, premium users get the subclass's
 * updateWidgetsData, which receives the wake lock, and others get a pro-only message. The
 * remaining helpers convert JSON, read server time and keep one cached string per widget id in
 * preferences.
 */
package net.ralteria.widget.home;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.activity.SplashActivity_;
import net.ralteria.api.CalculationService;
import net.ralteria.api.NiceHashResponseErrorHandler;
import net.ralteria.api.NiceHashRestClient;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.calculator.NicehashDataCalculator;
import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.utils.Formatter;
import net.ralteria.utils.PreferencesUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@EReceiver
public abstract class BaseAppWidget extends AppWidgetProvider {

    /**
     * One minute in milliseconds (60000), used as the wake lock timeout.
     */
    private static final int ONE_MINUTE_LOCK  = 1000 * 60;

    @Pref
    protected AppPreferences_ preferences;
    @Bean
    protected Formatter formatter;
    @Bean
    protected NiceHashResponseErrorHandler errorHandler;
    @Bean
    protected NicehashDataCalculator nicehashCalculator;
    @Bean
    protected CalculationService calculationService;
    @Bean
    protected DatabaseInstance databaseInstance;
    @Bean
    protected NiceHashRestClient restClient;
    @Bean
    protected PreferencesUtils preferencesUtils;
    @Bean
    protected NicehashApi nicehashApi;
    @SystemService
    protected PowerManager powerManager;

    protected MinerEntityDao minerEntityDao;

    @AfterInject
    protected void afterInject() {
        // Needs the injected beans, so it runs after injection and before any broadcast handling
        // uses the REST client or the DAO.
        restClient.setRestErrorHandler(errorHandler);
        minerEntityDao = databaseInstance.get().minerEntityDao();
    }

    protected abstract int getLayout();

    protected abstract String getMinerAddress(int appWidgetId);

    protected abstract String getWidgetClickKey();

    protected abstract String getUpdateWidgetKey();

    protected abstract String getTaskId();

    protected abstract void updateWidgetsData(Context context, PowerManager.WakeLock wakeLock, int[] appWidgetIds);

    protected abstract void onDeleted(int widgetId);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The framework handler runs first for the standard widget actions; the custom actions are
        // then matched by string below.
        super.onReceive(context, intent);

        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        Timber.i("onReceive is called [" + action + "]");

        // A broadcast with no extras is not routed to any custom handler here.
        if (extras != null) {
            if (getWidgetClickKey().equals(action)) {
                onOpenApplication(context, extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
            } else if (getUpdateWidgetKey().equals(action)) {
                // Refresh intents made by updateWidgetViews carry a one-element id array, so a
                // refresh button updates only its own widget.
                onUpdate(context, AppWidgetManager.getInstance(context), extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS));
            } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                onDeleted(extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
            }
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // A null or empty id array skips the wake lock, the analytics hit and the data update.
        if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {

            // update each of the widgets
            for (int i = 0; i < appWidgetIds.length; ++i) {
                // A fresh RemoteViews with only the click intents set; the data is filled in later
                // by the subclass or by the pro-only message.
                RemoteViews widget = new RemoteViews(context.getPackageName(), getLayout());

                // attach intents
                updateWidgetViews(context, appWidgetIds[i], widget);
            }

            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rigmonitoring:widgetlock");

            // Acquired with a timeout, so the lock is released after 60000 ms even if
            // releaseWakeLock is never called.
            wakeLock.acquire(ONE_MINUTE_LOCK); // at least one minute

            try {
                // The true flag interrupts running tasks as well as dropping queued ones, so only
                // this update's work continues under this task id.
                BackgroundExecutor.cancelAll(getTaskId(), true);
            } catch (Exception ex) {
                // just to be safe
            }

            // track widget
            Tracker t = getDefaultTracker(context);
            t.setScreenName("Widget name: " + getClass().getName());
            t.send(new HitBuilders.ScreenViewBuilder().build());

            // PRO widgets are only available to verified premium customers
            if (preferences.isPurchasesVerified().get() && preferences.isPremiumCustomer().get()) {
                updateWidgetsData(context, wakeLock, appWidgetIds);
            } else {
                displayProVersionRequiredMessage(context, wakeLock, appWidgetIds);
            }
        }

    }

    /**
     * From the first "/" to the end, the text gets 60% size and the secondary text colour. In
     * "12.5 MH/s" the "/" sits at index 7, so "/s" is styled. Text starting with "/" or without
     * one stays unstyled.
     */
    protected SpannableString makeSecondWordFontSmall(String text, Context context) {
        SpannableString spannableString = new SpannableString(text);
        if ((text != null) && (text.length() > 0) && (text.indexOf("/") > 0)) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), text.indexOf("/"), text.length(), 0);
            int color = ResourcesCompat.getColor(context.getResources(), R.color.colorSecondaryText, null);
            spannableString.setSpan(new ForegroundColorSpan(color), text.indexOf("/"), text.length(), 0);
        }
        return spannableString;
    }

    protected void releaseWakeLock(PowerManager.WakeLock wl) {
        try {
            if (wl != null) {
                // Failures are swallowed; because the lock was acquired with a timeout, it still
                // ends on its own.
                wl.release();
            }
        } catch (Exception e) {
            // do nothing, the lock times out on its own
        }
    }

    /**
     * Builds a new tracker from the XML config on every call; synchronized on this provider
     * instance.
     */
    public synchronized Tracker getDefaultTracker(Context context) {
        return GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
    }

    protected void updateWidgetViews(Context context, int widgetId, RemoteViews widget) {
        // refresh intent
        Intent refreshIntent = new Intent(context, getClass());
        refreshIntent.setAction(getUpdateWidgetKey());
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        // Request codes are widgetId times 20 here and times 30 below, so widget 3 gets 60 and 90.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, widgetId * 20, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // open application
        Intent startAppIntent = new Intent(context, getClass());
        startAppIntent.setAction(getWidgetClickKey());
        startAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        PendingIntent startAppPendingIntent = PendingIntent.getBroadcast(context, widgetId * 30, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        widget.setOnClickPendingIntent(R.id.refreshButton, refreshPendingIntent);
        widget.setOnClickPendingIntent(R.id.widgetLayout, startAppPendingIntent);

        // Pushes the whole RemoteViews for this widget, including the two click targets.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, widget);
    }

    private void onOpenApplication(Context context, int appWidgetId) {
        // start app
        startApplication(context, appWidgetId);
    }

    protected void startApplication(Context context, int appWidgetId) {
        // get miner address
        String minerAddress = getMinerAddress(appWidgetId);

        // An empty address skips miner selection, but the app is still opened.
        if (StringUtils.isNotEmpty(minerAddress)) {
            MinerEntity entity = minerEntityDao.findByAddress(minerAddress);

            if (entity != null) {
                // The current miner is changed only when it differs from the widget's miner.
                if (!StringUtils.equals(preferences.getMinerAddress().get(), entity.getAddress())) {
                    preferencesUtils.setCurrentMiner(entity);
                }
            } else {
                // The widget's stored miner no longer exists in the database, so the subclass
                // cleanup for this widget runs.
                onDeleted(appWidgetId);
            }
        }

        // start app
        TaskStackBuilder builder = TaskStackBuilder.create(context);
        // Starts the splash activity in a new task together with its parent stack, as a broadcast
        // receiver has no task of its own.
        builder.addNextIntentWithParentStack(SplashActivity_.intent(context)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .get());
        builder.startActivities();
    }

    /**
     * Returns null for empty input and for any parse failure; the failure is reported to
     * Crashlytics.
     */
    protected <T> T readFromJson(String string, Class<T> type) {
        try {
            if (StringUtils.isNotEmpty(string)) {
                ObjectMapper mapper = new ObjectMapper();
                return mapper.readValue(string, type);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Returns an empty string on failure, which readFromJson turns back into null.
     */
    protected String writeToJson(Object object) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return StringUtils.EMPTY;
    }

    /**
     * Falls back to the device clock if the request throws or the "serverTime" key is missing. A
     * null value under that key throws when unboxed, is caught, and also gives the device clock.
     */
    protected long loadServerTime() {
        try {
            Map<String, Long> serverTimeData = restClient.getServerTime();
            if ((serverTimeData != null) && serverTimeData.containsKey("serverTime")) {
                return serverTimeData.get("serverTime");
            }
        } catch (Exception ex) {
            Timber.e(ex, "Failed to load server time");
        }
        return System.currentTimeMillis();
    }

    protected void displayProVersionRequiredMessage(Context context, PowerManager.WakeLock wakeLock, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews widget = new RemoteViews(context.getPackageName(), getLayout());
            // Replaces the rig name with the pro-only label and hides the data area; the click
            // intents are still attached.
            widget.setTextViewText(R.id.rigNameTextView, context.getString(R.string.labelOnlyForPro));
            widget.setViewVisibility(R.id.widgetDataView, View.GONE);
            updateWidgetViews(context, widgetId, widget);
        }
        // No data update follows on this path, so the lock is released here.
        releaseWakeLock(wakeLock);
    }

    protected void putToCache(int widgetId, String data) {
        // Entries are "widgetId|data"; the widget's old entry is replaced. A copy is changed and
        // written back instead of the stored set.
        Set<String> strings = new HashSet<>(preferences.smallCache().get());
        // The "|" in the prefix keeps ids apart: removing widget 3 matches "3|..." but not
        // "33|...".
        strings.removeIf(entry -> entry.startsWith(widgetId + "|"));
        strings.add(widgetId + "|" + data);
        preferences.smallCache().put(strings);
    }

    protected String getFromCache(int widgetId) {
        // Read from a copy so the stored set itself is never iterated or changed.
        Set<String> strings = new HashSet<>(preferences.smallCache().get());

        for (String data : strings) {
            if (data.startsWith(widgetId + "|")) {
                // StringUtils.split breaks at every "|" and drops empty tokens, so "5|abc" gives
                // "abc" and only the text between the first two "|" is returned.
                return StringUtils.split(data, "|")[1];
            }
        }
        return null;
    }

}
