/*
 * Builds one shared Formatter from the application context and fills the preferences and context
 * fields the parent leaves null. Only the first getInstance_ call creates it, so later Context
 * arguments are ignored.
 */
package net.ralteria.utils;

import android.content.Context;

import net.ralteria.AppPreferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Formatter_ extends Formatter {

    private Context context_;
    private Object rootFragment_;

    private static Formatter_ instance_;

    private Formatter_(Context context) {
        context_ = context;
    }

    private Formatter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static Formatter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The library's current view-change notifier is set aside while the instance is built
            // and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Formatter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        preferences = new AppPreferences_(context_);
        context = context_;
    }

}
