/*
 * Extends MyAddressActivity with AndroidAnnotations wiring. onCreate fills the dependency fields
 * and restores the saved currency, then inflates activity_my_address. That setContentView call
 * makes onViewChanged bind the toolbar and the add button and then run afterViews. Saving a miner,
 * verifying purchases and checking the address limit are moved onto a background executor.
 * Notifications, the pro-version dialog, add-button visibility and the saved-miner callback are
 * posted to the main thread. The activity joins the default EventBus during creation and leaves it
 * in onDestroy, and a nested builder creates the launch intent from a context or from either
 * fragment type.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.RemoteAppConfig_;
import net.ralteria.api.InAppPurchasesRestClient_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.db.entity.MinerEntity;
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

public final class MyAddressActivity_
    extends MyAddressActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it, and it reaches this
     * activity's onViewChanged only because init_ registered the activity while this notifier was
     * the current static one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class; a lookup for a class that was never
     * put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that the registerOnViewChangedListener call
        // inside init_ attaches to this instance's notifier, and the previous one is put back
        // before the layout is set. init_ runs before super.onCreate so the injected fields and
        // the restored currency already exist when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the overridden setContentView, which leads to
        // onViewChanged and afterViews, so view fields are bound only from this point on.
        setContentView(R.layout.activity_my_address);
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
        this.databaseInstance = DatabaseInstance_.getInstance_(this);
        // Runs after the beans are set and only changes selectedCurrency when a saved bundle
        // exists.
        restoreSavedInstanceState_(savedInstanceState);
        this.inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        this.eventBus = EventBus.getDefault();
        // This registration is matched by the unregister call in onDestroy.
        this.eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after the content is in place, so the lookups in onViewChanged
        // find the new views; the other two overloads follow the same order.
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

    public static MyAddressActivity_.IntentBuilder_ intent(Context context) {
        return new MyAddressActivity_.IntentBuilder_(context);
    }

    public static MyAddressActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyAddressActivity_.IntentBuilder_(fragment);
    }

    public static MyAddressActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyAddressActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean stored under the wrong class would only fail where the caller
        // uses the result.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on every content change; a layout without one of these ids
        // leaves that field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        addNewAddressButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.addNewAddressButton));
        // The click listener is attached only when the button exists in the layout; a click
        // forwards to onAddNewAddressButtonClick.
        if (addNewAddressButton!= null) {
            addNewAddressButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAddressActivity_.this.onAddNewAddressButtonClick();
                }

            }
            );
        }
        // Called last, so afterViews can rely on toolbar and addNewAddressButton as they were
        // found in the layout.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that restoreSavedInstanceState_ reads, so a recreated
        // activity gets its currency back; a null currency is stored as null.
        outState.putString("selectedCurrency", ((String) this.selectedCurrency));
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null bundle means a fresh start, so selectedCurrency keeps the value it already
            // had.
            return ;
        }
        this.selectedCurrency = ((String) savedInstanceState.getString("selectedCurrency"));
    }

    @Override
    public void showNotificationUiThread(final String notification) {
        // Posts the parent's implementation to the main thread with zero delay, so callers on
        // background threads, such as the verifyPurchase task, can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyAddressActivity_ .super .showNotificationUiThread(notification);
            }

        }
        , 0L);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyAddressActivity_ .super .proVersionActivatedDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void updateAddButtonVisibility(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyAddressActivity_ .super .updateAddButtonVisibility(show);
            }

        }
        , 0L);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // The parent's verifyPurchase runs on the background executor and this call returns at
        // once; any throwable is passed to the default uncaught exception handler instead of
        // staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyAddressActivity_.super.verifyPurchase(purchases);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showAddButtonIfLimitNotExceeded() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyAddressActivity_.super.showAddButtonIfLimitNotExceeded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void saveMiner(final MinerEntity miner) {
        // Persisting the miner happens off the main thread, and reporting back to the UI goes
        // through onMinerSaved, which this class posts to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyAddressActivity_.super.saveMiner(miner);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onMinerSaved(final boolean first) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyAddressActivity_.super.onMinerSaved(first);
            }

        }
        , 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from holding the destroyed activity and
        // delivering further events to it.
        this.eventBus.unregister(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyAddressActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by whichever fragment constructor was used; both
         * stay null when the builder is created from a Context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyAddressActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MyAddressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, platform fragment, Activity
            // context. A plain non-Activity context can only start the activity without a result,
            // so requestCode is dropped there. The support fragment path does not pass
            // lastOptions.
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
