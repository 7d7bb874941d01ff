/*
 * Wires ApplicationActivity at runtime: onCreate injects its dependencies and registers with
 * EventBus before the base onCreate runs, and after setContentView it binds the views by id and
 * calls afterViews. Methods marked @UiThread or @Background are overridden to post the parent's
 * code to the main thread or to BackgroundExecutor. The class also dispatches the two menu items,
 * saves and restores selectedCurrency, unregisters from EventBus in onDestroy, and gives
 * IntentBuilder_ for starting this screen from a Context or a fragment.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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

public final class ApplicationActivity_
    extends ApplicationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; each setContentView overload fires it, which
     * leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder with one bean per class key; putBean for a class already stored replaces
     * the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so the registration
        // there lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so every injected field is set before the base class's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged, so the views are bound and afterViews
        // runs at the end of onCreate.
        setContentView(R.layout.activity_application);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(this);
        nicehashApi = NicehashApi_.getInstance_(this);
        remoteAppConfig = RemoteAppConfig_.getInstance_(this);
        preferencesUtils = PreferencesUtils_.getInstance_(this);
        databaseInstance = DatabaseInstance_.getInstance_(this);
        // selectedCurrency comes back from the bundle saved by onSaveInstanceState; on a first
        // start there is nothing to restore.
        restoreSavedInstanceState_(savedInstanceState);
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        // From here the @Subscribe methods receive messages from the shared default bus until
        // onDestroy unregisters them.
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so every call binds the views again and runs
        // afterViews again.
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
     * Three factories, for a Context, a framework Fragment and a support Fragment; the fragment
     * forms use the fragment's activity as their context.
     */
    public static ApplicationActivity_.IntentBuilder_ intent(Context context) {
        return new ApplicationActivity_.IntentBuilder_(context);
    }

    public static ApplicationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplicationActivity_.IntentBuilder_(fragment);
    }

    public static ApplicationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ApplicationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // An unchecked cast; returns null when no bean was put for that class.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before afterViews is called, so it sees the bound views.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        balanceContainer = hasViews.internalFindViewById(R.id.balanceContainer);
        balanceTextView = hasViews.internalFindViewById(R.id.balanceTextView);
        exchangeRateTextView = hasViews.internalFindViewById(R.id.exchangeRateTextView);
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_application, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other id goes to the base class.
        switch (item.getItemId()) {
            case R.id.menuAccount:
                onSettingsMenuClick();
                return true;
            case R.id.menuSwitchAddress:
                onMenuSwitchAddress();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read in restoreSavedInstanceState_.
        outState.putString("selectedCurrency", selectedCurrency);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on a first creation, so nothing is read.
        if (savedInstanceState == null) {
            return;
        }

        selectedCurrency = savedInstanceState.getString("selectedCurrency");
    }

    @Override
    public void showNotificationUiThread(final String message) {
        // Posts the parent's implementation to the main thread with no delay; the other @UiThread
        // overrides below work the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplicationActivity_.super.showNotificationUiThread(message);
            }
        }, 0);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplicationActivity_.super.proVersionActivatedDialog();
            }
        }, 0);
    }

    @Override
    protected void updateSubtitleUiThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplicationActivity_.super.updateSubtitleUiThread();
            }
        }, 0);
    }

    @Override
    protected void onMinerListLoaded(final List<MinerEntity> addresses) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplicationActivity_.super.onMinerListLoaded(addresses);
            }
        }, 0);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Runs the parent's code on a BackgroundExecutor thread; any Throwable is passed to the
        // default uncaught handler, so it is reported rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApplicationActivity_.super.verifyPurchase(purchases);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateSubtitleRunner() {
        // Each onResume submits a new task; the loop inside it ends through the flag and thread
        // checks in ApplicationActivity.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApplicationActivity_.super.updateSubtitleRunner();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadMinerAddressesAndDisplayDialog() {
        // The database read runs here, then the onMinerListLoaded override posts the dialog back
        // to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApplicationActivity_.super.loadMinerAddressesAndDisplayDialog();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register call made in init_.
        eventBus.unregister(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ApplicationActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ApplicationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApplicationActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ApplicationActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * A support fragment is tried first, then a framework fragment, then an Activity context;
         * a plain Context can only start the activity, with no result returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter allows chained calls such as withAnimation, as
            // onSettingsMenuClick uses on another screen's builder.
            return new PostActivityStarter(context);
        }

    }

}
