/*
 * Builds the row views for a list of PurchaseDataItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.PurchaseDataItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.PurchaseRecycleView_;

public class PaymentRecycleAdapter extends BaseRecycleAdapter<PurchaseDataItem> {

    public static enum RecycleItemType {
        PURCHASE,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects PURCHASE; any other
        // value throws ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case PURCHASE: {
                return PurchaseRecycleView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
