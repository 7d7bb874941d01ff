package net.ralteria.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import net.ralteria.AppPreferences_;
import net.ralteria.api.CalculationService_;
import net.ralteria.api.NiceHashResponseErrorHandler_;
import net.ralteria.api.NiceHashRestClient_;
import net.ralteria.db.DatabaseInstance_;

import org.androidannotations.api.BackgroundExecutor;

public final class NotificationReceiver_
        extends NotificationReceiver {

    /**
     * A new preferences object and REST client are created on each broadcast; the other services
     * come from getInstance_ calls. initializeService comes last because it needs databaseInstance
     * and errorHandler already set.
     */
    private void init_(Context context) {
        preferences = new AppPreferences_(context);
        alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        errorHandler = NiceHashResponseErrorHandler_.getInstance_(context);
        calculationService = CalculationService_.getInstance_(context);
        databaseInstance = DatabaseInstance_.getInstance_(context);
        niceHashRestClient = new NiceHashRestClient_(context);
        initializeService();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        init_(context);
        super.onReceive(context, intent);
    }

    @Override
    protected void processNotifications(final Context context, final PowerManager.WakeLock wl) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("checkNotificationsTaskId", 0L, "") {
                    public void execute() {
                        try {
                            NotificationReceiver_.super.processNotifications(context, wl);
                        } catch (Throwable e) {
                            // Any throwable from the round is passed to the process's default
                            // uncaught-exception handler rather than vanishing inside the executor
                            // thread.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }
}
