/*
 * Supplies one shared, lazily built NiceHashResponseErrorHandler whose system services come from
 * the application context.
 */
package net.ralteria.api;

import android.content.Context;
import android.net.ConnectivityManager;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NiceHashResponseErrorHandler_
    extends NiceHashResponseErrorHandler
{

    private Object rootFragment_;
    private Context appContext;
    private static NiceHashResponseErrorHandler_ instance_;

    private NiceHashResponseErrorHandler_( Context context )
    {
        appContext = context;
    }

    private NiceHashResponseErrorHandler_( Context context, Object rootFragment )
    {
        appContext = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument. The application context is stored rather than the one passed in. The view-change
     * notifier is cleared during construction and restored afterwards.
     */
    public static NiceHashResponseErrorHandler_ getInstance_( Context context )
    {
        if ( instance_ == null )
        {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier .replaceNotifier( null );
            instance_ = new NiceHashResponseErrorHandler_( context.getApplicationContext() );
            instance_.init_();
            OnViewChangedNotifier .replaceNotifier( previousNotifier );
        }
        return instance_;
    }

    private void init_()
    {
        // Fills the fields that the parent's isNetworkAvailable relies on; the "connectivity"
        // service key yields the ConnectivityManager.
        connectivityManager = (ConnectivityManager) appContext.getSystemService( "connectivity" );
        context = appContext;
    }

}
