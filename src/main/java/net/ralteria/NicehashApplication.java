/*
 * Stores a static reference to itself in onCreate, plants a debug log tree and, on Android O and
 * later, registers the channel for notifications. It also creates one analytics tracker lazily and
 * returns that same tracker on every later call.
 */
package net.ralteria;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import timber.log.Timber;

/**
 * Keeps the running application reachable for code without a Context, plants the log tree and
 * creates the channel that the rig notifications are posted on.
 */
public class NicehashApplication extends Application {

    /**
     * Null until onCreate runs, so getApplication must not be used before the application is
     * created.
     */
    private static NicehashApplication application;

    private Tracker tracker;

    public static NicehashApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Timber.plant(new Timber.DebugTree());
        // Notification channels exist only from API 26, so the channel is created only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channelId),
                    getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Synchronized so two threads never build two trackers. The first call creates the tracker
     * from the XML config, and later calls return the same one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
