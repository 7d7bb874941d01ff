/*
 * Builds the row views for a list of WorkerItem entries, using one view type.
 */
package net.ralteria.recycleview.adapter;

import android.view.ViewGroup;

import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.data.WorkerItem;
import net.ralteria.recycleview.view.BindingView;
import net.ralteria.recycleview.view.WorkerItemView_;

public class WorkerRecycleAdapter extends BaseRecycleAdapter<WorkerItem> {

    public static enum RecycleItemType {
        WORKER_ITEM,
    }

    @Override
    protected BindingView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is read as an ordinal of RecycleItemType, so 0 selects WORKER_ITEM; any other
        // value throws ArrayIndexOutOfBoundsException from the lookup before the switch runs.
        switch (RecycleItemType.values()[viewType]) {
            case WORKER_ITEM: {
                return WorkerItemView_.build(context);
            }
            default:
                throw new IllegalArgumentException("Unknown view type [" + viewType + "]");
        }
    }

}
