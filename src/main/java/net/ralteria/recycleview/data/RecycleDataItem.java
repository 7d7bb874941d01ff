/*
 * Base list row whose view type is 0 unless a subclass overrides getViewType, as DeviceItem does.
 */
package net.ralteria.recycleview.data;

/**
 * A row of a recycle list. Its view type picks the row's view; most lists have one.
 */
public abstract class RecycleDataItem {

    public int getViewType() {
        return 0;
    }
}
