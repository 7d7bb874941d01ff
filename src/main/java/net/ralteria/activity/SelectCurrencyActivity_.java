/*
 * Wires up the currency picker at runtime. onCreate injects services and restores saved state
 * before the base onCreate, then sets the layout; the resulting view-change notification finds the
 * toolbar and calls afterViews. It also adds a search menu and keeps selectedCurrency across
 * recreation. Two base hooks are moved to the UI thread and purchase verification to a background
 * thread. A nested builder launches the screen, for a result where the caller allows it.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public final class SelectCurrencyActivity_
    extends SelectCurrencyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; the setContentView overrides use it to report that the
     * views changed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage for getBean and putBean; this class puts nothing in it.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this activity's notifier is the current one, so beans created there
        // register for view changes here; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so that afterViews, reached through the view-change
        // notification, sees all injected fields.
        setContentView(R.layout.activity_select_currency);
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
        // No intent extras are read here; only saved state can set selectedCurrency before the
        // views are bound.
        restoreSavedInstanceState_(savedInstanceState);
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change triggers onViewChanged and so another afterViews call.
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

    public static SelectCurrencyActivity_.IntentBuilder_ intent(Context context) {
        return new SelectCurrencyActivity_.IntentBuilder_(context);
    }

    public static SelectCurrencyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectCurrencyActivity_.IntentBuilder_(fragment);
    }

    public static SelectCurrencyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectCurrencyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the toolbar is looked up here before afterViews runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Search items are inflated first; the base class is then called and its answer decides
        // whether the menu is shown.
        menuInflater.inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only selectedCurrency is saved; restoreSavedInstanceState_ reads it back under the same
        // key.
        savedInstanceState.putString("selectedCurrency", selectedCurrency);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so selectedCurrency keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        selectedCurrency = savedInstanceState.getString("selectedCurrency");
    }

    @Override
    public void showNotificationUiThread(final String text) {
        // Posts the base method to the UI thread with zero delay, so it can be called from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectCurrencyActivity_.super.showNotificationUiThread(text);
            }
        }, 0);
    }

    @Override
    protected void proVersionActivatedDialog() {
        // The dialog is likewise posted to the UI thread before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectCurrencyActivity_.super.proVersionActivatedDialog();
            }
        }, 0);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Verification runs off the UI thread; a throwable goes to the default uncaught-exception
        // handler rather than vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectCurrencyActivity_.super.verifyPurchase(purchases);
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
        // Unregisters from the event bus that init_ registered with.
        eventBus.unregister(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectCurrencyActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; startForResult checks them
         * in turn.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectCurrencyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectCurrencyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectCurrencyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher: support fragment first, then platform fragment, then an activity
         * context; a non-activity context falls back to startActivity, so there is no result and
         * the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode,lastOptions);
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
