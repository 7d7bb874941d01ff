/*
 * Lists the stored miner entities as address items in a swipe-to-refresh list, and shows an empty
 * view when there are none. afterViews connects the refresh listener, layout manager and adapter,
 * gets the DAO and starts the first load. Later loads start on every resume and every swipe
 * refresh. requestLoadData wraps each entity in an item and passes the list to onAddressesLoaded,
 * which stops the spinner and replaces the adapter's items. The view fields, the adapter and
 * databaseInstance must all be set before afterViews runs.
 */
package net.ralteria.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.recycleview.adapter.AddressRecycleAdapter;
import net.ralteria.recycleview.data.AddressDataItem;

public class WidgetConfiguratorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerView recyclerView;

    protected View emptyView;

    protected AddressRecycleAdapter addressRecycleAdapter;

    protected DatabaseInstance databaseInstance;

    protected LinearLayoutManager layoutManager;
    protected MinerEntityDao minerEntityDao;

    public WidgetConfiguratorFragment() {
        super();
    }

    /**
     * minerEntityDao is only assigned here, so requestLoadData depends on this method having run
     * first.
     */
    protected void afterViews() {
        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(addressRecycleAdapter);

        minerEntityDao = databaseInstance.get().minerEntityDao();
        requestLoadData();
    }

    @Override
    public void onRefresh() {
        requestLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the screen returns, so entity changes made elsewhere appear. On first
        // display this load and the one in afterViews both run.
        requestLoadData();
    }

    // The generated subclass runs this on a background thread.
    protected void requestLoadData() {
        final List<AddressDataItem> addresses = new ArrayList<>();
        for (MinerEntity addressEntity : minerEntityDao.findAll()) {
            // Each entity becomes exactly one item, always created with the flag false.
            addresses.add(new AddressDataItem(addressEntity, false));
        }
        onAddressesLoaded(addresses);
    }

    // The generated subclass runs this on the UI thread.
    protected void onAddressesLoaded(List<AddressDataItem> result) {
        // The screen may have closed while the load ran; its next view loads again.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        addressRecycleAdapter.setItems(result);
        // Visibility is taken from the adapter after setItems. For example, zero entities give
        // VISIBLE and three give GONE.
        emptyView.setVisibility(addressRecycleAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

}
