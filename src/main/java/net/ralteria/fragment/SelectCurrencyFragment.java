/*
 * Lets the user choose a display currency from the names keyed under BTC in nicehashApi's exchange
 * converter. The names are filtered by the search box and sorted. If the converter is empty on
 * first display, rates are loaded and the loaded event rebuilds the list. Each change to the
 * search text stores the query and rebuilds the list. An item-click message saves the chosen name
 * in preferences and then calls finish.
 */
package net.ralteria.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.ralteria.api.NicehashApi;
import net.ralteria.api.pojo.Coin;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.message.ExchangeRateItemClickMessage;
import net.ralteria.message.ExchangeRateLoadedMessage;
import net.ralteria.recycleview.adapter.ExchangeRateRecycleAdapter;
import net.ralteria.recycleview.data.ExchangeRateItem;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCurrencyFragment extends BaseRecycleViewFragment<ExchangeRateItem> implements SearchView.OnQueryTextListener {

    protected NicehashApi nicehashApi;

    protected EventBus eventBus;

    protected ExchangeRateRecycleAdapter exchangeRateRecycleAdapter;

    protected MenuItem searchItem;

    protected String query;

    @Override
    protected void afterViews() {
        super.afterViews();
        // With no rates yet, a load starts and the list appears when ExchangeRateLoadedMessage
        // arrives; otherwise the list is built at once.
        if (nicehashApi.getExchangeConverter().isEmpty()) {
            nicehashApi.loadExchangeRates();
        } else {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateLoadedMessage(ExchangeRateLoadedMessage event) {
        if (!isAdded()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateItemClickMessage(final ExchangeRateItemClickMessage event) {
        // The choice is saved before the screen closes, so the selection outlives the fragment.
        preferences.getSelectedCurrency().put(event.getItem().getCurrencyName());
        finish();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Registers this fragment so that typing reaches onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected BaseRecycleAdapter<ExchangeRateItem> getAdapter() {
        return exchangeRateRecycleAdapter;
    }

    @Override
    public void onRefresh() {
        nicehashApi.loadExchangeRates();
    }

    @Override
    public void onStart() {
        super.onStart();
        //keep refreshing until data is loaded
        if (!isAdded()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(nicehashApi.isExchangeRateLoading());
    }

    @Override
    protected List<ExchangeRateItem> invalidateData() {
        List<ExchangeRateItem> exchangeRateItems = new ArrayList<>();

        Map<Coin, Map<String, Double>> exchangeConverter = nicehashApi.getExchangeConverter();
        if (!exchangeConverter.isEmpty()) {
            Map<String, Double> values = exchangeConverter.get(Coin.BTC);
            // A converter with no BTC entry leaves the list empty.
            if (values != null) {
                for (String exchangeRateItemName : values.keySet()) {
                    // A null or empty query keeps every name. Otherwise the match is a
                    // case-insensitive substring, so "us" matches "USD".
                    if (StringUtils.isNotEmpty(query)) {
                        if (StringUtils.containsIgnoreCase(exchangeRateItemName, query)) {
                            // An item is marked selected when its name equals the currency stored
                            // in preferences.
                            exchangeRateItems.add(new ExchangeRateItem(exchangeRateItemName, values.get(exchangeRateItemName), preferences.getSelectedCurrency().get().equals(exchangeRateItemName)));
                        }
                    } else {
                        exchangeRateItems.add(new ExchangeRateItem(exchangeRateItemName, values.get(exchangeRateItemName), preferences.getSelectedCurrency().get().equals(exchangeRateItemName)));
                    }
                }
            }
        }

        // compareTo is case-sensitive, so uppercase names sort before lowercase ones.
        Collections.sort(exchangeRateItems, (o1, o2) -> o1.getCurrencyName().compareTo(o2.getCurrencyName()));

        return exchangeRateItems;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        // Rebuilds the list on each keystroke with the new query.
        refreshData();
        return false;
    }
}
