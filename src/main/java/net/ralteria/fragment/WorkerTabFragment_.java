/*
 * Subclass of WorkerTabFragment that supplies its collaborators, binds its views and connects it
 * to the event bus. In onCreate, init_ creates preferences and gets the formatter, API, both
 * adapters and the default EventBus while this fragment's notifier is current. The parent onCreate
 * runs next, then the fragment registers on the bus. onDestroy unregisters it, so the @Subscribe
 * handlers receive events from onCreate until onDestroy. onCreateView inflates fragment_worker_tab
 * when the parent returns no view. onViewCreated leads to onViewChanged, which looks up five views
 * and calls afterViews. onDestroyView clears those view fields.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.listview.adapter.SortWorkersByAdapter_;
import net.ralteria.recycleview.adapter.WorkerRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class WorkerTabFragment_
    extends WorkerTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registers only after init_ has set eventBus and after the parent's onCreate has run.
        // This is paired with the unregister call in onDestroy.
        eventBus .register(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups made then yield null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fixed layout is used only when the parent creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_worker_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
        // emptyView belongs to the base class but is bound and cleared here, together with this
        // class's own views.
        this.emptyView = null;
        this.sortWorkersSpinner = null;
        this.totalWorkersTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new preferences object is created for each fragment. The other collaborators come from
        // getInstance_.
        preferences = new AppPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getActivity());
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        workerRecycleAdapter = WorkerRecycleAdapter_.getInstance_(getActivity(), this);
        sortWorkersByAdapter = SortWorkersByAdapter_.getInstance_(getActivity(), this);
        // The default bus is shared across the process, so messages posted anywhere with it reach
        // the handlers here.
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, so afterViews runs once for each created view, after the
        // parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkerTabFragment_.FragmentBuilder_ builder() {
        return new WorkerTabFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. A class that was never put returns null.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // afterViews uses sortWorkersSpinner as soon as it is called, so both of these ids are
        // looked up first.
        sortWorkersSpinner = ((Spinner) hasViews.internalFindViewById(R.id.sortWorkersSpinner));
        totalWorkersTextView = ((TextView) hasViews.internalFindViewById(R.id.totalWorkersTextView));
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's onDestroy, in the reverse order of registration in
        // onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WorkerTabFragment_.FragmentBuilder_, WorkerTabFragment>
    {


        @Override
        public WorkerTabFragment build() {
            WorkerTabFragment_ fragment_ = new WorkerTabFragment_();
            // args is collected by the FragmentBuilder base and becomes the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
