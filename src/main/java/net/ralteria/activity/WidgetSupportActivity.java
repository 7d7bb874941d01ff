/*
 * Base for screens that list widgets in a RecyclerView with pull-to-refresh. Subclasses must bind
 * recyclerView and swipeRefreshLayout before afterViews runs, and they supply the list through
 * getWidgets.
 */
package net.ralteria.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.ralteria.listview.adapter.WidgetsAdapter;
import net.ralteria.widget.BaseWidget;

public abstract class WidgetSupportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void afterViews() {
        super.afterViews();
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getWidgets is called once per afterViews, and the adapter is built from whatever list it
        // returns then.
        recyclerView.setAdapter(new WidgetsAdapter(getWidgets()));
    }

    @Override
    public void onDestroy() {
        // The views may never have been bound; when the layout is there, this stops any running
        // refresh spinner.
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onDestroy();
    }

    protected abstract List<BaseWidget> getWidgets();
}
