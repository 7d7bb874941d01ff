/*
 * Extends UsefulLinkActivity and supplies its dependencies, view binding, saved state and
 * threading. onCreate first makes this activity's own OnViewChangedNotifier the current one. init_
 * then fills the preference, formatter, API, config, purchase-client and EventBus fields and
 * restores selectedCurrency. After that the parent onCreate runs and activity_useful_link is
 * inflated. Each setContentView notifies the notifier, whose listener (this activity) binds the
 * toolbar and calls afterViews. Overridden notification and dialog methods are posted to the UI
 * thread, verifyPurchase runs on a background executor, and IntentBuilder_ starts the screen from
 * a Context or either kind of Fragment.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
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

public final class UsefulLinkActivity_
    extends UsefulLinkActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; it collects the listener registered in init_ and fires it on every
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean/putBean, keyed by class, so it holds one bean per class and a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means registerOnViewChangedListener inside init_ attaches
        // to it; the previous notifier is put back right after super.onCreate so later
        // registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // All injected fields, and selectedCurrency from the bundle, are assigned before
        // super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the setContentView override still notifies this
        // activity's own notifier, so the toolbar binding and afterViews happen here, at the end
        // of onCreate.
        setContentView(R.layout.activity_useful_link);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a caller asking for the wrong view type gets a
        // ClassCastException at its own call site, and a missing id yields null.
        return findViewById(id);
    }

    /**
     * Order matters: the listener is registered before the layout exists, and
     * restoreSavedInstanceState_ returns early on a fresh start when the bundle is null.
     */
    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(this);
        nicehashApi = NicehashApi_.getInstance_(this);
        remoteAppConfig = RemoteAppConfig_.getInstance_(this);
        preferencesUtils = PreferencesUtils_.getInstance_(this);
        restoreSavedInstanceState_(savedInstanceState);
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        // Registration here is paired with unregister in onDestroy; without it this activity would
        // stay registered with the default EventBus after it is destroyed.
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting content again re-binds the toolbar and
        // runs afterViews again.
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

    /**
     * Each overload returns a new builder; the fragment overloads let a fragment, not its
     * activity, receive the result.
     */
    public static UsefulLinkActivity_ .IntentBuilder_ intent(Context context) {
        return new UsefulLinkActivity_ .IntentBuilder_(context);
    }

    public static UsefulLinkActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UsefulLinkActivity_ .IntentBuilder_(fragment);
    }

    public static UsefulLinkActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UsefulLinkActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the current layout has no R.id.toolbar view, toolbar becomes null before afterViews
        // runs.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in restoreSavedInstanceState_.
        savedInstanceState.putString("selectedCurrency", selectedCurrency);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Bundle.getString returns null for a missing key, so a bundle saved without this key sets
        // selectedCurrency to null.
        selectedCurrency = ((String) savedInstanceState.getString("selectedCurrency"));
    }

    @Override
    public void showNotificationUiThread(final String notificationText) {
        // Posts the parent's method to the main thread with no delay; the caller returns without
        // waiting for the notification to show.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UsefulLinkActivity_.super.showNotificationUiThread(notificationText);
            }
        }, 0L);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UsefulLinkActivity_.super.proVersionActivatedDialog();
            }
        }, 0L);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Moves the parent's verifyPurchase off the calling thread; any Throwable is handed to the
        // default uncaught-exception handler rather than being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UsefulLinkActivity_.super.verifyPurchase(purchases);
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
        // Balances the register call in init_; it runs after the parent's onDestroy.
        eventBus.unregister(this);
    }

    /**
     * Collects the intent and start options for UsefulLinkActivity_ and remembers which kind of
     * fragment, if any, should start it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UsefulLinkActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UsefulLinkActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), UsefulLinkActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UsefulLinkActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context; only these three paths can get a result back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so the request code is ignored
                        // and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so the caller can chain follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
