/*
 * Sets up AccountActivity when it is created: it supplies the preferences, helpers, API clients
 * and event bus the base classes use, binds the layout's views, and offers a fluent builder for
 * starting the screen. Creation follows a fixed order. init_ sets the dependencies, the base
 * onCreate runs, then setContentView loads the layout. Loading the layout fires the view-change
 * notifier, which calls onViewChanged; that binds the views and finally calls afterViews. The
 * selected currency survives recreation through the saved-state bundle, and the event bus
 * registration made at creation is undone in onDestroy.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class AccountActivity_
    extends AccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. onCreate makes it the current one so init_ registers this
     * activity with it, and every setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored by class through putBean and read back by getBean.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap returns the previous notifier so it can be put back once initialisation ends,
        // leaving the shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base classes find their dependencies already set when
        // their own creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout here fires the notifier, which binds the views and calls afterViews.
        // The view fields exist only from this point on.
        setContentView(R.layout.activity_account);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the view binder resolve ids against this activity's content. findViewById returns
        // null for an id that is not present.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(this);
        nicehashApi = NicehashApi_.getInstance_(this);
        remoteAppConfig = RemoteAppConfig_.getInstance_(this);
        preferencesUtils = PreferencesUtils_.getInstance_(this);
        // A null bundle on first launch leaves selectedCurrency untouched.
        restoreSavedInstanceState_(savedInstanceState);
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        // Registration happens during creation, so subscribed methods can receive events from here
        // until onDestroy unregisters.
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so any content change rebinds the views
        // and reruns afterViews.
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
     * The three entry points build a launch intent from a context, a platform fragment or a
     * support fragment; startForResult uses whichever was given.
     */
    public static AccountActivity_.IntentBuilder_ intent(Context context) {
        return new AccountActivity_.IntentBuilder_(context);
    }

    public static AccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AccountActivity_.IntentBuilder_(fragment);
    }

    public static AccountActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AccountActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: returns null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the current content. An id missing from the layout leaves
        // its field null, and a view of another type under that id makes the cast throw.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        userPhotoImageView = ((ImageView) hasViews.internalFindViewById(R.id.userPhotoImageView));
        minerNameTextView = ((TextView) hasViews.internalFindViewById(R.id.minerNameTextView));
        btcAddressTextView = ((TextView) hasViews.internalFindViewById(R.id.btcAddressTextView));
        accountTypeSubscription = ((TextView) hasViews.internalFindViewById(R.id.accountTypeSubscription));
        // Called last so afterViews sees every field bound.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written under the same key restoreSavedInstanceState_ reads back.
        savedInstanceState.putString("selectedCurrency", selectedCurrency);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        selectedCurrency = savedInstanceState.getString("selectedCurrency");
    }

    @Override
    public void showNotificationUiThread(final String msg) {
        // Reposts the parent's notification onto the main thread with no delay, so code on any
        // thread can call it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AccountActivity_.super.showNotificationUiThread(msg);
            }

        }, 0L);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AccountActivity_.super.proVersionActivatedDialog();
            }

        }, 0L);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Runs the parent's purchase check off the main thread. Any Throwable is handed to the
        // default uncaught-exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AccountActivity_.super.verifyPurchase(purchases);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init_, so a destroyed activity gets no further events.
        eventBus.unregister(this);
    }

    /**
     * Builder whose context is either the given context or the fragment's activity. The fragment
     * fields record who should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AccountActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then an Activity
            // context. A plain context cannot receive a result, so it only starts the activity and
            // requestCode goes unused.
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
