/*
 * Abstract base for screens that show a subclass-supplied widget list in a swipe-to-refresh list.
 * afterViews connects the refresh listener and builds the adapter from getWidgets, so subclasses
 * must be able to return their widgets by then. Subclasses also implement onRefresh. On an address
 * switch the spinner reflects whether nicehashApi is loading, and onStop always turns it off.
 */
package net.ralteria.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.ralteria.listview.adapter.WidgetsAdapter;
import net.ralteria.message.OnAddressSwitchMessage;
import net.ralteria.widget.BaseWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WidgetsSupportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected EventBus eventBus;

	protected SwipeRefreshLayout swipeRefreshLayout;

	protected RecyclerView recyclerView;
  
	protected WidgetsAdapter widgetsAdapter;

	protected void afterViews() {
		swipeRefreshLayout.setOnRefreshListener(this);
		
    // getWidgets is called once each time afterViews runs, and the adapter is built from that
    // result.
    widgetsAdapter = new WidgetsAdapter(getWidgets());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(widgetsAdapter);
  }
	
	protected abstract List<BaseWidget> getWidgets();

  @Override
  public void onStop() {
    super.onStop();
    // Stops any running spinner so it is not still turning when the screen is shown again.
    swipeRefreshLayout.setRefreshing(false);
  }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddressSwitchMessage(OnAddressSwitchMessage message) {
		if (isAdded()) {
			// A spinner that is already running is left alone. Otherwise it is turned on only
			// while data is loading.
			if (!swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(nicehashApi.isDataLoading());
			}
		}
	}

}
