package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (a tracking service; its served SDKs do not load here): hands out
 * trackers that keep what they are sent and send it nowhere.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // The resource is ignored; Google Analytics configures trackers from it.
        return new Tracker();
    }
}
