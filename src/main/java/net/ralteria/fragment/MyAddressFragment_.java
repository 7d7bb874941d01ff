/*
 * Binds a MyAddressFragment to the AndroidAnnotations runtime. onCreate fills its injected helpers
 * and joins the default EventBus, and onCreateView keeps the inflated view. onViewCreated then
 * triggers onViewChanged, which looks up the swipe-refresh layout, list and empty view before
 * calling afterViews. Address loading and miner removal move onto BackgroundExecutor threads,
 * while loaded results are posted back through UiThreadExecutor, so the parent's work runs off the
 * main thread and its view updates run on it. Views are cleared in onDestroyView, and the bus
 * registration is dropped in onDestroy.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.recycleview.adapter.AddressRecycleAdapter_;
import net.ralteria.recycleview.data.AddressDataItem;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class MyAddressFragment_ extends MyAddressFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    /**
     * Per-fragment notifier. It holds this fragment as its listener once init_ has run, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored through putBean, keyed by their class; getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current first, so the registerOnViewChangedListener
        // call inside init_ lands on it. The previous notifier is restored afterwards, which
        // leaves any enclosing component's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, once init_ has set eventBus; onDestroy unregisters it
        // before the parent tears down.
        eventBus.register(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // Falls back to the recycle-view layout when the parent supplies no view of its own.
            view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        }
        contentView_ = view;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy go while the fragment itself
        // is kept; the next onViewChanged binds them again.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {

        preferences = new AppPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getActivity());
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        addressRecycleAdapter = AddressRecycleAdapter_.getInstance_(getActivity(), this);
        databaseInstance = DatabaseInstance_.getInstance_(getActivity());
        eventBus = EventBus.getDefault();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for this fragment, so views are bound and afterViews runs only after
        // the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // afterViews is reached only once all three fields are set, so it can use them.
        afterViews();
    }

    @Override
    protected void onAddressesLoaded(final List<AddressDataItem> result) {
        // Posts the parent call to the main thread with no delay, so list updates work even when
        // results arrive on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyAddressFragment_.super.onAddressesLoaded(result);
            }
        }, 0L);
    }

    @Override
    protected void requestLoadData() {
        // The parent's loading runs on a BackgroundExecutor thread, so callers on the main thread
        // return at once. Any throwable is handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyAddressFragment_.super.requestLoadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void removeMinerAndInvalidateData(final MinerEntity minerEntity) {
        // Removal likewise runs off the main thread, with the same routing of errors.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyAddressFragment_.super.removeMinerAndInvalidateData(minerEntity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyAddressFragment> {

        @Override
        public MyAddressFragment build() {
            // build returns this subclass rather than the plain parent, so the wiring above
            // applies; args holds whatever arguments the builder collected.
            MyAddressFragment_ fragment_ = new MyAddressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
