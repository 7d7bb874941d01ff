/*
 * Creates one RemoteAppConfig_ on the first getInstance_ call and runs afterInject on it once, so
 * the remote defaults are set before the first caller gets the instance. Every later call returns
 * that same instance.
 */
package net.ralteria;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One process-wide instance bound to the application context.
 */
public final class RemoteAppConfig_
    extends RemoteAppConfig
{

    private Context context_;
    /**
     * Static, so every caller in the process shares it.
     */
    private static RemoteAppConfig_ instance_;

    private RemoteAppConfig_(Context context) {
        context_ = context;
    }

    /**
     * Keeps the application context, never the caller's, so the shared instance does not hold on
     * to an activity.
     */
    public static RemoteAppConfig_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared while the instance is built and restored
            // afterwards, so building it registers nothing with a screen's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RemoteAppConfig_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        this.afterInject();
    }

}
