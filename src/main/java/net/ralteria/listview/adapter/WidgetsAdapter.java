/*
 * Shows a list of widget views that already exist in a RecyclerView, giving each position its own
 * view type so each position gets a holder wrapping that exact widget. onBindViewHolder does
 * nothing because the widget view already carries its own content.
 */
package net.ralteria.listview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.ralteria.widget.BaseWidget;

public class WidgetsAdapter extends RecyclerView.Adapter<WidgetsAdapter.ViewHolder> {

    private List<BaseWidget> widgets;

    public WidgetsAdapter(List<BaseWidget> widgets) {
        this.widgets = widgets;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position because of getItemViewType, so this wraps the widget at
        // that position.
        return new ViewHolder(widgets.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    public void setWidgets(List<BaseWidget> widgets) {
        // The list is replaced without any change notification.
        this.widgets = widgets;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position stops RecyclerView from reusing one widget's holder at
        // another position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
