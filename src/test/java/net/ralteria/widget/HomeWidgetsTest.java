/*
 * Drives the two home-screen widget providers, their configurator screens and the scheduled
 * notification check through Robolectric shadows. setUp stores one miner under the external
 * address, which the widgets show and the configurator lists. Widgets are driven by binding an id
 * to a provider in ShadowAppWidgetManager, sending a broadcast and then calling LocalApi.idleUntil
 * until the widget's views show the awaited text. Premium and purchase-verified flags decide
 * whether real data or the pro-only label appears. tearDown closes what StartApp.open opened so
 * that screens do not leak between tests.
 */
package net.ralteria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.Executors;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.NicehashApplication;
import net.ralteria.R;
import net.ralteria.StartApp;
import net.ralteria.activity.ProfitabilityWidgetConfiguratorActivity_;
import net.ralteria.activity.RigsWidgetConfiguratorActivity_;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.db.entity.CheckStatus;
import net.ralteria.db.entity.NotificationCheckResultEntity;
import net.ralteria.receiver.NotificationReceiver_;
import net.ralteria.widget.home.ProfitabilityWidgetProvider;
import net.ralteria.widget.home.ProfitabilityWidgetProvider_;
import net.ralteria.widget.home.RigsWidgetProvider;
import net.ralteria.widget.home.RigsWidgetProvider_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    private NicehashApplication app;
    private AppPreferences_ preferences;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        app = (NicehashApplication) RuntimeEnvironment.getApplication();
        preferences = new AppPreferences_(app);
        // The configurator test below expects exactly this one miner in its list.
        LocalApi.addMiner(app, "sample miner", LocalApi.EXTERNAL_ADDRESS);
    }

    @After
    public void tearDown() {
        // Closes the activities that StartApp.open started in this test.
        StartApp.closeAll();
    }

    @Test
    public void bothWidgetsShowOnlyForProToAnUnpaidUser() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The ids are 1 for the profitability provider and 2 for the rigs provider.
        int id = 1;
        for (Class<?> provider : new Class<?>[]{ProfitabilityWidgetProvider_.class, RigsWidgetProvider_.class}) {
            widgets.bindAppWidgetId(id, new ComponentName(app, provider));
            // The explicit component sends the update to this provider only.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, provider))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
            // The loop variable changes, so an effectively final copy is needed for the lambda.
            int widgetId = id;
            // The view is null until the provider first updates, so that is checked before
            // findViewById.
            LocalApi.idleUntil(() -> widgets.getViewFor(widgetId) != null && app.getString(R.string.labelOnlyForPro).equals(
                    ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.rigNameTextView)).getText().toString()));
            id++;
        }
    }

    @Test
    public void aProUsersWidgetsShowTheMinersDataAndFallBackToOneCachedCopy() throws Exception {
        // Both flags are set, so the widgets show data rather than the pro-only label.
        preferences.isPremiumCustomer().put(true);
        preferences.isPurchasesVerified().put(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Ties widget ids 1 and 2 to the external address before any update reads them.
        ProfitabilityWidgetProvider.setupWidget(1, LocalApi.EXTERNAL_ADDRESS, preferences);
        RigsWidgetProvider.setupWidget(2, LocalApi.EXTERNAL_ADDRESS, preferences);
        // Each row holds the provider, the view that shows its main figure and the action of its
        // refresh button.
        Object[][] placed = {{ProfitabilityWidgetProvider_.class, R.id.profitabilityBTCTextView, ProfitabilityWidgetProvider.UPDATE_WIDGET_DATA},
                {RigsWidgetProvider_.class, R.id.rigsCount, RigsWidgetProvider.UPDATE_WIDGET_DATA}};
        for (int i = 0; i < placed.length; i++) {
            int id = i + 1;
            ComponentName provider = new ComponentName(app, (Class<?>) placed[i][0]);
            widgets.bindAppWidgetId(id, provider);
            String refresh = (String) placed[i][2];
            // Two updates followed by exactly one cache entry show that a new result replaces the
            // widget's cached copy instead of adding to it.
            update(widgets, refresh, id);
            update(widgets, refresh, id);
            String shown = text(widgets, id, (int) placed[i][1]);
            assertEquals("sample miner", text(widgets, id, R.id.rigNameTextView));
            // Cache entries start with the widget id and a bar, for example "1|".
            long entries = preferences.smallCache().get().stream().filter(entry -> entry.startsWith(id + "|")).count();
            assertEquals(1, entries);

            String root = System.getProperty("net.ralteria.apiRootUrl");
            // Only the API root is moved to an unanswered port, so this third update fails.
            System.setProperty("net.ralteria.apiRootUrl", "http://127.0.0.1:9/main/api/v2");
            try {
                update(widgets, refresh, id);
            } finally {
                System.setProperty("net.ralteria.apiRootUrl", root);
            }
            // After the failed update, the figure shown is the same as before, taken from the
            // cached copy.
            assertEquals(shown, text(widgets, id, (int) placed[i][1]));
        }
        // The rigs widget counts 2 of the 3 rigs as mining, the same figures as the notification
        // test below.
        assertEquals("2/3", text(widgets, 2, R.id.rigsCount));
    }

    /**
     * Throws NullPointerException if the widget has no view yet, so callers check for a view
     * first.
     */
    private static String text(ShadowAppWidgetManager widgets, int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    /** Taps the widget's refresh button, and waits until the widget shows the result. */
    private void update(ShadowAppWidgetManager widgets, String refresh, int id) throws InterruptedException {
        // The sentinel replaces the current status, so the wait cannot end on the text left from
        // the previous update; on the first update there is no view to mark, and the non-null
        // check does that job.
        String before = "before update";
        if (widgets.getViewFor(id) != null) {
            ((TextView) widgets.getViewFor(id).findViewById(R.id.status)).setText(before);
        }
        // The refresh action is not explicit, so setPackage limits it to this app's receivers.
        app.sendBroadcast(new Intent(refresh).setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        String loading = app.getString(R.string.loading);
        // The update is done when the status is neither the sentinel, nor the loading text, nor
        // empty.
        LocalApi.idleUntil(() -> widgets.getViewFor(id) != null && !before.equals(text(widgets, id, R.id.status))
                && !loading.equals(text(widgets, id, R.id.status)) && !text(widgets, id, R.id.status).isEmpty());
    }

    @Test
    public void theConfiguratorsStoreTheChosenMinerForTheirWidget() throws Exception {
        Class<?>[][] placed = {{ProfitabilityWidgetConfiguratorActivity_.class, ProfitabilityWidgetProvider_.class},
                {RigsWidgetConfiguratorActivity_.class, RigsWidgetProvider_.class}};
        for (int i = 0; i < placed.length; i++) {
            // the host binds the id before it starts the configurator
            shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7 + i, new ComponentName(app, placed[i][1]));
            // Ids 7 and 8 are used, and each configurator receives its own id as an extra.
            Activity screen = StartApp.open(new Intent(app, placed[i][0]).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7 + i));
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            // Waits until the list holds the one miner stored in setUp.
            LocalApi.idleUntil(() -> list.getAdapter().getItemCount() == 1);

            // Tapping the first row chooses that miner for the widget.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The result carries the same id, as a widget host expects from a configurator.
            assertEquals(7 + i, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // The last broadcast sent is limited to this app's package.
            assertEquals(app.getPackageName(), broadcasts.get(broadcasts.size() - 1).getPackage());
            LocalApi.refreshThenClose(screen, R.id.widgetConfiguratorFragment);
        }
        // Each chosen miner is stored as the widget id, a bar and the address.
        assertTrue(preferences.activeProfitabilityAppWidgets().get().contains("7|" + LocalApi.EXTERNAL_ADDRESS));
        assertTrue(preferences.activeRigAppWidgets().get().contains("8|" + LocalApi.EXTERNAL_ADDRESS));
    }

    @Test
    public void aCheckForAProUserRecordsItsResultAndNotifiesOfTheOfflineRig() throws Exception {
        preferences.isPremiumCustomer().put(true);
        preferences.isPurchasesVerified().put(true);
        preferences.receiveRigDeviceNotMiningNotification().put(true);

        // The explicit receiver class and action start one check as the scheduled alarm would.
        app.sendBroadcast(new Intent(app, NotificationReceiver_.class).setAction("scheduleNextNotificationCheck"));
        // Idling the main looper delivers the broadcast before the wait begins.
        shadowOf(Looper.getMainLooper()).idle();

        LocalApi.idleUntil(() -> CheckStatus.NOTIFICATION_PUSHED.equals(lastCheck().getStatus()));
        NotificationCheckResultEntity check = lastCheck();
        // The check records all 3 rigs of the external address, 2 of them active.
        assertEquals(3, check.getTotalRigCount());
        assertEquals(2, check.getActiveRigCount());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean rigsNotified = false;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Passes if any posted notification carries the rigs text; others may be present as
            // well.
            rigsNotified |= "Rigs mining: 2 of 3".equals(shadowOf(notification).getContentText().toString());
        }
        assertTrue(rigsNotified);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The check leaves a next alarm scheduled.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
    }

    private NotificationCheckResultEntity lastCheck() {
        try {
            // Runs on a worker thread because Room refuses the main thread; a start time of 0
            // lists every check, newest first, so element 0 is the latest.
            List<NotificationCheckResultEntity> checks = Executors.newSingleThreadExecutor().submit(
                    () -> DatabaseInstance_.getInstance_(app).get().notificationCheckResultDao().findNotifications(0)).get();
            // A blank entity on an empty list lets the wait keep polling instead of throwing.
            return checks.isEmpty() ? new NotificationCheckResultEntity() : checks.get(0);
        } catch (Exception e) {
            // Turns any failure into an AssertionError, an unchecked error, so the method can sit
            // inside the wait condition.
            throw new AssertionError(e);
        }
    }
}
