/*
 * Wraps NotificationActivity with dependency injection and view binding. onCreate sets the
 * preferences, API, config, formatter and purchase-client fields, restores selectedCurrency from
 * the saved bundle and registers on the default EventBus. It then inflates activity_notification,
 * so that onViewChanged binds the toolbar and calls afterViews. Notifications and the pro-version
 * dialog are moved onto the main thread, and purchase verification onto a background executor. The
 * nested builder starts this activity from a context, a platform fragment or a support fragment.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.RemoteAppConfig_;
import net.ralteria.api.InAppPurchasesRestClient_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class NotificationActivity_
    extends NotificationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload; it reaches this activity only because init_
     * registers the activity while this notifier is the current static one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this instance's notifier is current, and before super.onCreate, so
        // that the parent finds its fields already filled; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the overridden setContentView, so the
        // toolbar field is bound only from here on.
        setContentView(R.layout.activity_notification);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.formatter = Formatter_.getInstance_(this);
        this.nicehashApi = NicehashApi_.getInstance_(this);
        this.remoteAppConfig = RemoteAppConfig_.getInstance_(this);
        this.preferencesUtils = PreferencesUtils_.getInstance_(this);
        // selectedCurrency is only overwritten when a saved bundle exists.
        restoreSavedInstanceState_(savedInstanceState);
        this.inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        this.eventBus = EventBus.getDefault();
        // Paired with the unregister call in onDestroy; until then the default EventBus delivers
        // events to this activity.
        this.eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the super call so that onViewChanged looks up views in the new
        // content; the other overloads keep the same order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotificationActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationActivity_.IntentBuilder_(context);
    }

    public static NotificationActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NotificationActivity_.IntentBuilder_(fragment);
    }

    public static NotificationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NotificationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without R.id.toolbar leaves the field null before afterViews runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key that restoreSavedInstanceState_ reads back after recreation.
        outState.putString("selectedCurrency", ((String) this.selectedCurrency));
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so the field keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        this.selectedCurrency = ((String) savedInstanceState.getString("selectedCurrency"));
    }

    @Override
    public void showNotificationUiThread(final String notification) {
        // Posts the parent's method to the main thread with zero delay, letting background work
        // show a notification.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationActivity_ .super .showNotificationUiThread(notification);
            }

        }
        , 0L);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationActivity_ .super .proVersionActivatedDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Verification runs on the background executor and this call returns at once; a throwable
        // goes to the default uncaught exception handler rather than being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationActivity_.super.verifyPurchase(purchases);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the default EventBus from holding the destroyed activity.
        this.eventBus.unregister(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationActivity_.IntentBuilder_>
    {

        /**
         * Only the field matching the constructor used is set; both are null for a Context-based
         * builder.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context. With any
            // other context the activity starts without a result and requestCode is ignored. The
            // support fragment call omits lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
