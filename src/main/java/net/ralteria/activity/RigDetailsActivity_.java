/*
 * The concrete activity behind RigDetailsActivity. It fills the injected fields, reads the rigId
 * and selectedAlgo extras, restores them from saved state, binds the views and runs afterViews
 * again whenever content is set. The notification and pro-version dialog calls are posted to the
 * UI thread, and purchase verification goes to a background executor. Its nested builder makes
 * intents that carry the two extras under the same keys the activity reads. The instance stays
 * registered with the default event bus while it is alive.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

/**
 * Keeps beans by class for BeanHolder, and implements HasViews so the notifier can look up views
 * through internalFindViewById.
 */
public final class RigDetailsActivity_
    extends RigDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * One key per extra serves the intent extra, the builder and the saved state.
     */
    public final static String RIG_ID_EXTRA = "rigId";
    public final static String SELECTED_ALGO_EXTRA = "selectedAlgo";
    /**
     * Each instance has its own notifier, so setting content here reaches only this activity's
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Empty until putBean is called; nothing in this class stores into it.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so init_ registers on it. The previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so the injected fields and extras exist when the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Leads to onViewChanged, which binds the views and calls afterViews. That needs the extras
        // already set.
        setContentView(R.layout.activity_rig_details);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are shared instances from getInstance_. RemoteAppConfig_ in particular is one per
        // process and sets its remote defaults on first use.
        formatter = Formatter_.getInstance_(this);
        nicehashApi = NicehashApi_.getInstance_(this);
        remoteAppConfig = RemoteAppConfig_.getInstance_(this);
        preferencesUtils = PreferencesUtils_.getInstance_(this);
        // Order matters: extras are read first and the saved state second, so on recreation the
        // saved values replace the extras.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        // A new client for each activity, unlike the shared instances above.
        inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
        eventBus = EventBus.getDefault();
        // Registered for the life of the activity. onRigDataLoadedMessage receives through
        // this. The matching unregister is in onDestroy.
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each call rebinds the views and reruns afterViews.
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
     * The three overloads differ only in where startForResult sends its result.
     */
    public static RigDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new RigDetailsActivity_.IntentBuilder_(context);
    }

    public static RigDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RigDetailsActivity_.IntentBuilder_(fragment);
    }

    public static RigDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RigDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain these ids, because a missing id leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // afterViews uses swipeRefreshLayout, so binding must come before it.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Uses containsKey rather than a null check, so an extra put explicitly as null still
            // sets the field to null.
            if (extras_.containsKey(RIG_ID_EXTRA)) {
                rigId = extras_.getString(RIG_ID_EXTRA);
            }
            if (extras_.containsKey(SELECTED_ALGO_EXTRA)) {
                selectedAlgo = ((MiningAlgorithm) extras_.getSerializable(SELECTED_ALGO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent refreshes the fields from its extras.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // selectedCurrency is a base-class field, saved under a literal key that
        // restoreSavedInstanceState_ reads back.
        savedInstanceState.putString("selectedCurrency", selectedCurrency);
        savedInstanceState.putString(RIG_ID_EXTRA, rigId);
        savedInstanceState.putSerializable(SELECTED_ALGO_EXTRA, selectedAlgo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on first creation, so only the extras apply.
        if (savedInstanceState == null) {
            return ;
        }
        // Unlike injectExtras_, each key is read without a presence check, so a missing key sets
        // its field to null.
        selectedCurrency = savedInstanceState.getString("selectedCurrency");
        rigId = savedInstanceState.getString(RIG_ID_EXTRA);
        selectedAlgo = ((MiningAlgorithm) savedInstanceState.getSerializable(SELECTED_ALGO_EXTRA));
    }

    @Override
    public void showNotificationUiThread(final String msg) {
        // Posts to the UI thread with no delay, so it may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call runs the base method; an unqualified call would post
                // again without end.
                RigDetailsActivity_.super.showNotificationUiThread(msg);
            }

        }, 0L);
    }

    @Override
    protected void proVersionActivatedDialog() {
        // Posted to the UI thread with no delay, the same way as showNotificationUiThread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RigDetailsActivity_.super.proVersionActivatedDialog();
            }

        }, 0L);
    }

    @Override
    protected void verifyPurchase(final List<Purchase> purchases) {
        // Verification runs in the background. Throwables go to the default uncaught handler
        // instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RigDetailsActivity_.super.verifyPurchase(purchases);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init_, so the bus stops delivering to a destroyed
        // screen.
        eventBus.unregister(this);
    }

    /**
     * Fluent builder: each setter returns the builder, and start or startForResult launches
     * RigDetailsActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RigDetailsActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used. The Context constructor
         * leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RigDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, so the fragment must be attached.
            super(fragment.getActivity(), RigDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // As with the platform fragment constructor, the support fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), RigDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Support fragment, then platform fragment, then an Activity context. Any other context
         * gets no result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support fragment call takes no options, so lastOptions is dropped on this
                // path.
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

        public RigDetailsActivity_.IntentBuilder_ rigId(String rigId) {
            // Stored under RIG_ID_EXTRA, the key injectExtras_ reads, so
            // intent(ctx).rigId(id).start() gives the new screen its rigId before afterViews.
            return super.extra(RIG_ID_EXTRA, rigId);
        }

        public RigDetailsActivity_.IntentBuilder_ selectedAlgo(MiningAlgorithm selectedAlgo) {
            return super.extra(SELECTED_ALGO_EXTRA, selectedAlgo);
        }

    }

}
