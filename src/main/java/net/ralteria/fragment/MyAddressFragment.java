/*
 * Lists the stored miner addresses from the database and lets a row be removed. The base
 * refreshData becomes a no-op, so the list loads through requestLoadData instead, on each resume
 * and each pull-to-refresh. requestLoadData reads every miner synchronously and fills the adapter.
 * A RemoveMinerItemMessage deletes the miner, posts OnAddressDeletedMessage and reloads the list.
 */
package net.ralteria.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.message.OnAddressDeletedMessage;
import net.ralteria.message.RemoveMinerItemMessage;
import net.ralteria.recycleview.adapter.AddressRecycleAdapter;
import net.ralteria.recycleview.data.AddressDataItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAddressFragment extends BaseRecycleViewFragment<AddressDataItem> {

    protected AddressRecycleAdapter addressRecycleAdapter;

    protected EventBus eventBus;

    protected DatabaseInstance databaseInstance;

    protected MinerEntityDao minerEntityDao;

    @Override
    protected void afterViews() {
        super.afterViews();
        // Set once the views exist; onResume, which first uses it through requestLoadData, runs
        // after that.
        minerEntityDao = databaseInstance.get().minerEntityDao();
    }

    @Override
    protected AddressRecycleAdapter getAdapter() {
        return addressRecycleAdapter;
    }

    @Override
    protected void refreshData() {
        // do nothing here
    }

    @Override
    public void onRefresh() {
        requestLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestLoadData();
    }

    @Override
    protected List<AddressDataItem> invalidateData() {
        return new ArrayList<>();
    }

    protected void requestLoadData() {
        final List<AddressDataItem> dataItems = new ArrayList<>();
        for (final MinerEntity minerEntity : minerEntityDao.findAll()) {
            dataItems.add(new AddressDataItem(minerEntity, true));
        }
        onAddressesLoaded(dataItems);
    }

    protected void onAddressesLoaded(List<AddressDataItem> dataItems) {
        // The screen may have closed while the load ran; its next view loads again.
        if (swipeRefreshLayout == null) {
            return;
        }
        // Stops the spinner whether the load came from a pull or from onResume, then shows the
        // empty view if there are no miners.
        swipeRefreshLayout.setRefreshing(false);
        getAdapter().setItems(dataItems);
        emptyView.setVisibility(getAdapter().getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMinerItemMessage(RemoveMinerItemMessage message) {
        removeMinerAndInvalidateData(message.getMiner());
    }

    protected void removeMinerAndInvalidateData(MinerEntity miner) {
        // Deletes first, so the reload below no longer finds this miner.
        minerEntityDao.delete(miner);
        eventBus.post(new OnAddressDeletedMessage());
        requestLoadData();
    }
}
