/*
 * Contract for a row view that shows one RecycleDataItem of type T.
 */
package net.ralteria.recycleview.view;

import net.ralteria.recycleview.data.RecycleDataItem;

public interface BindingView<T extends RecycleDataItem> {
    void bind(T dataItem);
}
