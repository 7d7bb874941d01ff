/*
 * Builds the row views for a list of UsefulLinkItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.UsefulLinkItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.UsefulLinkItemView_;

public class UsefulLinkRecycleAdapter extends BaseRecycleAdapter<UsefulLinkItem> {

    public static enum RecycleItemType {
        USEFUL_LINK_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects USEFUL_LINK_ITEM; any
        // other value throws ArrayIndexOutOfBoundsException from the lookup before the switch
        // runs.
        switch (RecycleItemType.values()[viewType]) {
            case USEFUL_LINK_ITEM: {
                return UsefulLinkItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
