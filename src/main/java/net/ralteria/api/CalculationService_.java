/*
 * Extends CalculationService as a single process-wide instance. It is created on the first
 * getInstance_ call from the application context, and init_ fills in preferences and nicehashApi.
 */
package net.ralteria.api;

import android.content.Context;

import net.ralteria.AppPreferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalculationService_
    extends CalculationService
{

    private Context context_;
    private Object rootFragment_;
    private static CalculationService_ instance_;

    private CalculationService_(Context context) {
        context_ = context;
    }

    private CalculationService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CalculationService_ getInstance_(Context context) {
        // Created only on the first call; later calls return the same object whatever context they
        // pass. The current notifier is cleared while the instance is built and restored
        // afterwards.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the long-lived instance does not keep the
            // caller's activity.
            instance_ = new CalculationService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        preferences = new AppPreferences_(context_);
        nicehashApi = NicehashApi_.getInstance_(context_);
    }

}
