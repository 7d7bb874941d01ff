/*
 * Adapts a list of RecycleDataItem rows to a RecyclerView. Each row's getViewType picks its type,
 * and the subclass's onCreateItemView builds a BindingView for that type. That view is set to full
 * width and wrap-content height and held in a ViewWrapper. On bind, the row at the position is
 * passed to the view's bind.
 */
package net.ralteria.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.recycleview.ViewWrapper;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.recycleview.view.BindingView;

/**
 * A recycle list of data items, each shown by the view its subclass builds for the item's view
 * type.
 */
public abstract class BaseRecycleAdapter<T extends RecycleDataItem> extends RecyclerView.Adapter<ViewWrapper<BindingView<T>>> {

    protected Context context;

    /**
     * Starts empty, so getItemCount is 0 before setItems is first called.
     */
    private List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        // Stores the caller's list itself, so changes made to it later appear only after another
        // notify call. Passing null makes getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public ViewWrapper<BindingView<T>> onCreateViewHolder(ViewGroup parent, int viewType) {
        // onCreateItemView must return something that is a View, or the cast on the next line
        // throws ClassCastException.
        BindingView<T> view = onCreateItemView(parent, viewType);
        ((View) view).setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewWrapper<>(view);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BindingView<T>> holder, int position) {
        holder.getView().bind(items.get(position));
    }

    protected abstract BindingView onCreateItemView(ViewGroup parent, int viewType);
}
