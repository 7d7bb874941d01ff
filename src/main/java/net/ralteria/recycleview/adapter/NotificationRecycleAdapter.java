/*
 * Builds the row views for a list of RecycleDataItem entries shown as history rows, using one view
 * type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.NotificationHistoryView_;

public class NotificationRecycleAdapter extends BaseRecycleAdapter<RecycleDataItem> {

    public static enum RecycleItemType {
        HISTORY_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects HISTORY_ITEM; any other
        // value throws ArrayIndexOutOfBoundsException from the array lookup before the switch is
        // reached.
        switch (RecycleItemType.values()[viewType]) {
            case HISTORY_ITEM: {
                return NotificationHistoryView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
