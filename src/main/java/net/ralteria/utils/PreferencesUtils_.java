/*
 * Provides one shared PreferencesUtils, built on first request from the application context, with
 * its preferences and the shared NicehashApi_ instance filled in.
 */
package net.ralteria.utils;

import android.content.Context;

import net.ralteria.AppPreferences_;
import net.ralteria.api.NicehashApi_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreferencesUtils_ extends PreferencesUtils {

    private Context context_;
    private Object rootFragment_;

    private static PreferencesUtils_ instance_;

    private PreferencesUtils_(Context context) {
        context_ = context;
    }

    private PreferencesUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Later calls return the first instance and ignore their Context argument. The library's
     * current view-change notifier is set aside during construction and restored afterwards.
     */
    public static PreferencesUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PreferencesUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        preferences = new AppPreferences_(context_);
        // Fetched through NicehashApi_.getInstance_ with the same application context rather than
        // built here.
        nicehashApi = NicehashApi_.getInstance_(context_);
    }

}
