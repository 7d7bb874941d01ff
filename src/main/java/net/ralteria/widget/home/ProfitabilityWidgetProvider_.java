/*
 * Supplies the profitability widget's dependencies and threading. Every onReceive first assigns
 * all injected fields from the context, then lets the parent handle the intent. Data refresh and
 * app launch run as background tasks. View pushes and wake-lock release are posted to the main
 * thread with no delay, so the parent's network work never blocks the receiver's thread.
 */
package net.ralteria.widget.home;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import net.ralteria.AppPreferences_;
import net.ralteria.api.CalculationService_;
import net.ralteria.api.NiceHashResponseErrorHandler_;
import net.ralteria.api.NiceHashRestClient_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.api.calculator.NicehashDataCalculator_;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.utils.Formatter_;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ProfitabilityWidgetProvider_
        extends ProfitabilityWidgetProvider {

    /**
     * Assigns every field the parent reads, then calls afterInject last so it sees them all set.
     */
    private void init_(Context context) {
        preferences = new AppPreferences_(context);
        powerManager = ((PowerManager)(context.getSystemService(Context.POWER_SERVICE)));
        formatter = Formatter_.getInstance_(context);
        calculationService = CalculationService_.getInstance_(context);
        errorHandler = NiceHashResponseErrorHandler_.getInstance_(context);
        nicehashCalculator = NicehashDataCalculator_.getInstance_(context);
        databaseInstance = DatabaseInstance_.getInstance_(context);
        nicehashApi = NicehashApi_.getInstance_(context);
        preferencesUtils = PreferencesUtils_.getInstance_(context);
        restClient = new NiceHashRestClient_(context);
        afterInject();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first so the fields are set before the parent handles the intent.
        init_(context);
        super.onReceive(context, intent);
    }

    @Override
    protected void releaseWakeLock(final PowerManager.WakeLock wakeLock) {
        // Queued on the main thread behind view pushes posted earlier with the same zero delay, so
        // the lock is released after them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfitabilityWidgetProvider_.super.releaseWakeLock(wakeLock);
            }

        }
        , 0);
    }

    @Override
    protected void updateWidgetViews(final Context context, final int appWidgetId, final RemoteViews remoteViews) {
        // Posts the push to the main thread; the background caller continues without waiting for
        // it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfitabilityWidgetProvider_.super.updateWidgetViews(context, appWidgetId, remoteViews);
            }

        }
        , 0);
    }

    @Override
    protected void startApplication(final Context context, final int appWidgetId) {
        // An empty serial means the launch is not queued behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ProfitabilityWidgetProvider_.super.startApplication(context, appWidgetId);
                } catch (Throwable e) {
                    // Errors are handed to the default uncaught-exception handler instead of being
                    // dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void updateWidgetsData(final Context context, final PowerManager.WakeLock wakeLock, final int[] appWidgetIds) {
        // The id matches the parent's BG_TASK_ID; the empty serial lets two refreshes run at the
        // same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("refreshProfitabilityWidgetDataTaskId", 0, "") {

            @Override
            public void execute() {
                try {
                    ProfitabilityWidgetProvider_.super.updateWidgetsData(context, wakeLock, appWidgetIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
