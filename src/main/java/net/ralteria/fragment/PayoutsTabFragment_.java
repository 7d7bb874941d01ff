/*
 * Adds the wiring to PayoutsTabFragment. During onCreate, init_ fills the injected fields
 * (preferences, formatter, nicehashApi, the adapter, preferencesUtils and eventBus). onCreateView
 * inflates fragment_payout_tab when the superclass returns no view. onViewCreated fires the
 * notifier, and onViewChanged then binds the views and calls afterViews. The fragment is
 * registered on the default EventBus from onCreate until onDestroy. startTimer runs the countdown
 * loop on a background executor, and updateTime posts each text update to the UI thread.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.recycleview.adapter.PayoutRecycleAdapter_;
import net.ralteria.utils.Formatter_;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class PayoutsTabFragment_
    extends PayoutsTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_, so registerOnViewChangedListener
        // attaches this fragment to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already set while the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration has to follow init_, because eventBus stays null until init_ assigns it.
        eventBus.register(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so view lookups at those times
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static PayoutsTabFragment_.FragmentBuilder_ builder() {
        return new PayoutsTabFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback used when the superclass supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_payout_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Bound views are cleared with the view. Because nextPayoutTextView becomes null,
        // updateTime skips the text while a timer loop is still winding down.
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.nextPayoutTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.preferences = new AppPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getActivity());
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        payoutRecycleAdapter = PayoutRecycleAdapter_.getInstance_(getActivity(), this);
        preferencesUtils = PreferencesUtils_.getInstance_(getActivity());
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only once the view exists, since onViewChanged's lookups go through
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Beans are kept per class key; a key that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.emptyView = hasViews.internalFindViewById(R.id.emptyView);
        this.nextPayoutTextView = ((TextView) hasViews.internalFindViewById(R.id.nextPayoutTextView));
        // Called after every view field is bound, so afterViews can use them.
        afterViews();
    }

    @Override
    protected void updateTime() {
        // Posts the superclass update to the UI thread with no delay. The loop that calls
        // updateTime runs on a background thread, and the TextView has to be changed on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayoutsTabFragment_.super.updateTime();
            }
        }
        , 0L);
    }

    @Override
    protected void startTimer() {
        // Runs the blocking loop on the background executor, so onResume returns straight away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayoutsTabFragment_.super.startTimer();
                } catch (Throwable e) {
                    // A Throwable from the loop is passed to the default uncaught-exception
                    // handler rather than ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onDestroy() {
        // Matches the registration done in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PayoutsTabFragment_.FragmentBuilder_, PayoutsTabFragment>
    {


        @Override
        public PayoutsTabFragment build() {
            // Builds the subclass, not the base, so injection and view binding take place, and
            // attaches the builder's arguments.
            PayoutsTabFragment_ fragment_ = new PayoutsTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
