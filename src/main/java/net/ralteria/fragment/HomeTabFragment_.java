/*
 * Wires HomeTabFragment at runtime in the same way as the algo tab's subclass, but with the
 * widgets layout and only the swipe layout and the list bound as views. onCreate fills the
 * dependencies and registers on the event bus, and onViewCreated binds the views and then runs
 * afterViews.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class HomeTabFragment_
		extends HomeTabFragment
		implements BeanHolder, HasViews, OnViewChangedListener
{

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> beans_ = new HashMap<>();

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// This instance's notifier is active while init_ registers the fragment; the previous one
		// is restored at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		// init_ runs first so eventBus is set before the register below.
		super.onCreate(savedInstanceState);
		eventBus.register(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null when there is no content view.
		return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Inflates the widgets layout unless super already returned a view. attachToRoot is
			// false because the fragment system attaches it.
			contentView_ = inflater.inflate(R.layout.fragment_widgets, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		// Releases the references to the destroyed view so they are not held.
		swipeRefreshLayout = null;
		recyclerView = null;
	}

	private void init_(Bundle savedInstanceState) {
		preferences = new AppPreferences_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		formatter = Formatter_.getInstance_(getActivity());
		nicehashApi = NicehashApi_.getInstance_(getActivity());
		eventBus = EventBus.getDefault();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Calls onViewChanged, which binds the views before afterViews runs.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static HomeTabFragment_.FragmentBuilder_ builder() {
		return new HomeTabFragment_.FragmentBuilder_();
	}

	@Override
	public <T> T getBean(Class<T> clazz) {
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
		// Both view fields are bound by now, so afterViews can use them.
		afterViews();
	}

	@Override
	public void onDestroy() {
		// Mirrors the register in onCreate.
		eventBus.unregister(this);
		super.onDestroy();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<HomeTabFragment_.FragmentBuilder_, HomeTabFragment>
	{


		@Override
		public HomeTabFragment build() {
			HomeTabFragment_ fragment_ = new HomeTabFragment_();
			// Arguments set on the builder travel with the new fragment.
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
