/*
 * Builds the row views for a list of AccountDataItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.AccountDataItem;
import net.ralteria.recycleview.view.AccountRecycleView_;
import net.ralteria.recycleview.view.BindingView;

public class AccountRecycleAdapter extends BaseRecycleAdapter<AccountDataItem> {

    public static enum RecycleItemType {
        ACCOUNT_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects ACCOUNT_ITEM; any other
        // value throws ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case ACCOUNT_ITEM: {
                return AccountRecycleView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
