/*
 * Subclass of WidgetConfiguratorFragment that supplies its collaborators, binds its views and
 * moves its load onto the right threads. onCreate makes this fragment's notifier current while
 * init_ registers the fragment and gets the adapter and database instances, then puts the earlier
 * notifier back. onCreateView inflates fragment_recycle_view when the parent returns no view.
 * onViewCreated fires the notifier, and onViewChanged then looks up the three views and calls
 * afterViews. requestLoadData runs the parent's DAO read through BackgroundExecutor, and
 * onAddressesLoaded runs the parent's view update through UiThreadExecutor. onDestroyView clears
 * the view fields, and the parent's null check depends on that.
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

import net.ralteria.R;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.recycleview.adapter.AddressRecycleAdapter_;
import net.ralteria.recycleview.data.AddressDataItem;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetConfiguratorFragment_
    extends WidgetConfiguratorFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. The registration in init_
        // goes to this fragment's notifier, and the global notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup in those periods
        // yields null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fixed layout is used only when the parent creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this the parent's onAddressesLoaded finds swipeRefreshLayout null and returns,
        // when a load finishes after the view is gone.
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
        this.emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both collaborators are obtained from the host activity when the fragment is created.
        addressRecycleAdapter = AddressRecycleAdapter_.getInstance_(getActivity(), this);
        databaseInstance = DatabaseInstance_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and leads to onViewChanged, so afterViews runs
        // once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WidgetConfiguratorFragment_.FragmentBuilder_ builder() {
        return new WidgetConfiguratorFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. A class that was never put returns null, because HashMap.get returns
        // null for a missing key.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id in contentView_. afterViews uses swipeRefreshLayout and
        // recyclerView immediately after.
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WidgetConfiguratorFragment_.FragmentBuilder_, WidgetConfiguratorFragment>
    {


        @Override
        public WidgetConfiguratorFragment build() {
            WidgetConfiguratorFragment_ fragment_ = new WidgetConfiguratorFragment_();
            // args is collected by the FragmentBuilder base and becomes the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

	@Override
	protected void onAddressesLoaded(final List<AddressDataItem> result) {
		// Posts the parent's view update to the main thread with zero delay, so it runs there even
		// when called from the background task.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				WidgetConfiguratorFragment_.super.onAddressesLoaded(result);
			}
		}, 0);
	}

	@Override
	protected void requestLoadData() {
		// The parent's DAO read runs off the main thread. Its result reaches the onAddressesLoaded
		// override above, which moves back to the UI thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					WidgetConfiguratorFragment_.super.requestLoadData();
				} catch (Throwable e) {
					// A Throwable from the load is passed to the process's default handler instead
					// of staying inside the executor task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
