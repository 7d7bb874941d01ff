/*
 * Template for pull-to-refresh list screens. afterViews wires the refresh listener, a vertical
 * list layout and the subclass's adapter, then runs a first refreshData. refreshData asks the
 * subclass for items through invalidateData and shows the empty view when there are none.
 */
package net.ralteria.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.RecycleDataItem;

public abstract class BaseRecycleViewFragment<T extends RecycleDataItem>
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerView recyclerView;

    protected View emptyView;

    protected LinearLayoutManager layoutManager;

    protected void afterViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the spinner so a load still running does not leave it on; subclasses re-sync it
        // in onStart.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // onDestroyView may already have dropped the view, hence the null check.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onDestroy();
    }

    protected void refreshData() {
        final List<T> items = invalidateData();
        getAdapter().setItems(items);
        // Visibility follows the adapter's items after setItems, not the returned list directly.
        emptyView.setVisibility(getAdapter().getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected abstract BaseRecycleAdapter<T> getAdapter();

    protected abstract List<T> invalidateData();
}
