/*
 * Wires AlgoTabFragment at runtime. onCreate fills its dependencies and registers it on the event
 * bus. onViewCreated looks up its views by id and then runs afterViews, and onDestroyView drops
 * those view references. A class-keyed bean map and a builder that creates the fragment with
 * arguments round it out.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.recycleview.adapter.AlgorithmBalanceRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class AlgoTabFragment_
		extends AlgoTabFragment
		implements BeanHolder, HasViews, OnViewChangedListener
{

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> beans_ = new HashMap<>();

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// Swaps in this instance's own notifier, so registerOnViewChangedListener in init_
		// attaches this fragment to it; the previous notifier is restored at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate and before register, because eventBus and the other fields
		// are assigned only in init_.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		eventBus.register(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when there is no content view, for example after onDestroyView.
		return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Falls back to the algo tab layout. attachToRoot is false because the fragment system
			// adds the view to the container itself.
			contentView_ = inflater.inflate(R.layout.fragment_algo_tab, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears each view reference so the destroyed view hierarchy is not held. Code that
		// touches these views later must expect null, as BaseRecycleViewFragment.onDestroy does.
		contentView_ = null;
		swipeRefreshLayout = null;
		recyclerView = null;
		emptyView = null;
		sortAlgosButton = null;
		hideWithoutBalanceSwitcher = null;
	}

	private void init_(Bundle savedInstanceState) {
		preferences = new AppPreferences_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		formatter = Formatter_.getInstance_(getActivity());
		nicehashApi = NicehashApi_.getInstance_(getActivity());
		algorithmRecycleAdapter = AlgorithmBalanceRecycleAdapter_.getInstance_(getActivity(), this);
		eventBus = EventBus.getDefault();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, which binds the views and runs afterViews.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static AlgoTabFragment_.FragmentBuilder_ builder() {
		return new AlgoTabFragment_.FragmentBuilder_();
	}

	@Override
	public <T> T getBean(Class<T> clazz) {
		// Null for a class that was never stored.
		return ((T) beans_.get(clazz));
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
		recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
		emptyView = hasViews.internalFindViewById(R.id.emptyView);
		sortAlgosButton = ((ImageButton) hasViews.internalFindViewById(R.id.sortAlgosButton));
		hideWithoutBalanceSwitcher = ((SwitchCompat) hasViews.internalFindViewById(R.id.hideWithoutBalanceSwitcher));
		// Runs only after every view field is bound, because afterViews uses them straight away.
		afterViews();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, matching the register in onCreate.
		eventBus.unregister(this);
		super.onDestroy();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<AlgoTabFragment_.FragmentBuilder_, AlgoTabFragment>
	{


		@Override
		public AlgoTabFragment build() {
			AlgoTabFragment_ fragment_ = new AlgoTabFragment_();
			// Carries any arguments set on the builder into the new fragment.
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
