/*
 * Shows a fixed list of three external links, each with a label, address and small icon, in the
 * shared recycler-list fragment. Pull-to-refresh is turned off and onRefresh does nothing, so the
 * list changes only when invalidateData rebuilds it.
 */
package net.ralteria.fragment;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.adapter.UsefulLinkRecycleAdapter;
import net.ralteria.recycleview.data.UsefulLinkItem;

public class UsefulLinksFragment
        extends BaseRecycleViewFragment<UsefulLinkItem> {

    protected UsefulLinkRecycleAdapter usefulLinkRecycleAdapter;

    @Override
    protected void afterViews() {
        // Disabled before the superclass setup runs, so a swipe can never start a refresh on this
        // static list.
        swipeRefreshLayout.setEnabled(false);
        super.afterViews();
    }

    @Override
    protected BaseRecycleAdapter<UsefulLinkItem> getAdapter() {
        return usefulLinkRecycleAdapter;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected List<UsefulLinkItem> invalidateData() {
        // A new list is built on each call; labels are resolved from string resources at that
        // moment.
        List<UsefulLinkItem> items = new ArrayList<>();

        items.add(new UsefulLinkItem(getString(R.string.linkRigMonitoring), "https://play.google.com/store/apps/details?id=net.rigmonitoring", R.drawable.ic_rigmonitoring_small));
        items.add(new UsefulLinkItem(getString(R.string.linkNicehashPlatform), "https://nicehash.com", R.drawable.ic_nh_logo_small));
        items.add(new UsefulLinkItem(getString(R.string.linkGobitcoin), "https://gobitcoin.io/tools/qrcode/", R.drawable.ic_gobitcoin_small));

        return items;
    }
}
