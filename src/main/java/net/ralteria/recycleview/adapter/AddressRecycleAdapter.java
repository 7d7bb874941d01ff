/*
 * Builds the row views for a list of AddressDataItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.AddressDataItem;
import net.ralteria.recycleview.view.AddressItemView_;
import net.ralteria.recycleview.view.BindingView;

public class AddressRecycleAdapter extends BaseRecycleAdapter<AddressDataItem> {

    public static enum RecycleItemType {
        ADDRESS,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects ADDRESS; any other value
        // throws ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case ADDRESS: {
                return AddressItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
