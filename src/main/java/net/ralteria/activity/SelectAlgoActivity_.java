/*
 * Wires up the algorithm picker at runtime. onCreate injects services, the adapter, intent extras
 * and saved state before the base onCreate runs, then sets the layout. Setting the layout triggers
 * onViewChanged, which looks up the toolbar and list, hooks item clicks and calls afterViews.
 * Extras are read again whenever a new intent is set, and the selection, rig id and currency
 * survive recreation through the saved-state bundle. The nested builder makes the launching intent
 * and starts the screen for a result from an activity, a platform fragment or a support fragment,
 * while a few base-class hooks are moved onto the UI thread or a background thread.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.listview.adapter.AlgoAdapter_;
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

public final class SelectAlgoActivity_
    extends SelectAlgoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String RIG_ID_EXTRA = "rigId";
    /**
     * Same string as the parent's SELECTED_ALGO, so the builder's extra, injectExtras_ and the
     * returned result all use one key.
     */
    public static final String SELECTED_ALGO_EXTRA = "selectedAlgo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; nothing in this class puts anything into it.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so beans created there
        // register their view listeners here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so that the layout's view-change notification, and through it
        // afterViews, sees every injected field.
        setContentView(R.layout.activity_select_algo);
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
        algoAdapter = AlgoAdapter_.getInstance_(this, null);
        // Extras are injected before saved state is restored, so on recreation the saved values
        // win over the launching intent.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change fires onViewChanged, which looks up the views again and runs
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

    public static SelectAlgoActivity_.IntentBuilder_ intent(Context context) {
        return new SelectAlgoActivity_.IntentBuilder_(context);
    }

    public static SelectAlgoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectAlgoActivity_.IntentBuilder_(fragment);
    }

    public static SelectAlgoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectAlgoActivity_.IntentBuilder_(supportFragment);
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
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        listView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        // Item clicks are hooked only when the layout has a view with the id android.R.id.list.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item at the tapped position is cast to MiningAlgorithm and
                    // handed to onAlgoSelected, which returns it to the caller.
                    onAlgoSelected(((MiningAlgorithm) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is set only when its key is present, so a missing extra keeps the current
            // value, which afterViews later replaces with a default.
            if (extras_.containsKey(SELECTED_ALGO)) {
                selectedAlgo = ((MiningAlgorithm) extras_.getSerializable(SELECTED_ALGO));
            }
            if (extras_.containsKey(RIG_ID_EXTRA)) {
                rigId = extras_.getString(RIG_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("selectedCurrency", selectedCurrency);
        savedInstanceState.putSerializable(SELECTED_ALGO, selectedAlgo);
        savedInstanceState.putString(RIG_ID_EXTRA, rigId);
    }

    /**
     * On first launch the bundle is null and nothing changes; otherwise all three fields are
     * overwritten from the bundle that onSaveInstanceState wrote.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        selectedCurrency = savedInstanceState.getString("selectedCurrency");
        selectedAlgo = ((MiningAlgorithm) savedInstanceState.getSerializable(SELECTED_ALGO));
        rigId = savedInstanceState.getString(RIG_ID_EXTRA);
    }

    @Override
    public void showNotificationUiThread(final String text) {
        // Posts the base implementation to the UI thread with no delay, so it can be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectAlgoActivity_.super.showNotificationUiThread(text);
            }
        }, 0);
    }

    @Override
    protected void proVersionActivatedDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectAlgoActivity_.super.proVersionActivatedDialog();
            }
        }, 0);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Runs the base verification on a background thread; any throwable is handed to the
        // default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectAlgoActivity_.super.verifyPurchase(purchases);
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
        // Balances the register call made in init_.
        eventBus.unregister(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectAlgoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectAlgoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectAlgoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectAlgoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an activity context; any
         * other context can only start the screen without a result, so the request code is
         * dropped.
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

        public SelectAlgoActivity_.IntentBuilder_ selectedAlgo(MiningAlgorithm selectedAlgo) {
            // Same key as SELECTED_ALGO, so injectExtras_ reads this value back into selectedAlgo.
            return super.extra("selectedAlgo", selectedAlgo);
        }

        public SelectAlgoActivity_.IntentBuilder_ rigId(String rigId) {
            // Stored under the RIG_ID_EXTRA key that injectExtras_ reads into rigId.
            return super.extra("rigId", rigId);
        }

    }

}
