/*
 * Builds the row views for a list of RecycleDataItem entries that mixes two row kinds, one view
 * class per kind.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.RigDeviceItemView_;
import net.ralteria.recycleview.view.RigItemView_;

public class RigRecycleAdapter extends BaseRecycleAdapter<RecycleDataItem> {

    /**
     * The declaration order fixes the integer view types, RIG_ITEM as 0 and DEVICE_ITEM as 1, so
     * reordering changes which view each code builds.
     */
    public static enum RecycleItemType {
        RIG_ITEM,
        DEVICE_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is used as an ordinal; a value outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case RIG_ITEM: {
                return RigItemView_.build(context);
            }
            case DEVICE_ITEM: {
                return RigDeviceItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
