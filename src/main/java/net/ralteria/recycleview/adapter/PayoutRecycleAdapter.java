/*
 * Builds the row views for a list of PayoutItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.PayoutItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.PayoutItemView_;

public class PayoutRecycleAdapter extends BaseRecycleAdapter<PayoutItem>{

    public static enum RecycleItemType {
        PAYOUT_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects PAYOUT_ITEM; any other
        // value throws ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case PAYOUT_ITEM: {
                return PayoutItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }
}
