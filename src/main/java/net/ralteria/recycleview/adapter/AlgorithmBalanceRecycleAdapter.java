/*
 * Builds the row views for a list of AlgorithmBalanceItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.AlgorithmBalanceItem;
import net.ralteria.recycleview.view.AlgorithmBalanceRecycleView_;
import net.ralteria.recycleview.view.BindingView;

public class AlgorithmBalanceRecycleAdapter extends BaseRecycleAdapter<AlgorithmBalanceItem> {

    public static enum RecycleItemType {
        ALGORITHM_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects ALGORITHM_ITEM; any
        // other value throws ArrayIndexOutOfBoundsException from the array lookup before the
        // switch is reached.
        switch (RecycleItemType.values()[viewType]) {
            case ALGORITHM_ITEM: {
                return AlgorithmBalanceRecycleView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
