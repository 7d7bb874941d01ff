/*
 * Builds the row views for a list of ExchangeRateItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.ExchangeRateItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.ExchangeRateItemView_;

public class ExchangeRateRecycleAdapter extends BaseRecycleAdapter<ExchangeRateItem> {

    public static enum RecycleItemType {
        EXCHANGE_RATE_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects EXCHANGE_RATE_ITEM; any
        // other value throws ArrayIndexOutOfBoundsException from the array lookup before the
        // switch is reached.
        switch (RecycleItemType.values()[viewType]) {
            case EXCHANGE_RATE_ITEM: {
                return ExchangeRateItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
