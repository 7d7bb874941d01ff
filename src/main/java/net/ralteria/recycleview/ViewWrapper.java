/*
 * Wraps a typed item view in a RecyclerView holder so callers get it back as V without casting.
 */
package net.ralteria.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper<V> extends RecyclerView.ViewHolder {
    private V view;

    public ViewWrapper(V itemView) {
        super((View) itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
