/*
 * Shows every SortRigsBy value as a row labelled with the string resource that the enum value
 * supplies. Rows are fixed by the enum, so there is no data setter; the subclass must set context
 * before getView builds a row.
 */
package net.ralteria.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralteria.api.pojo.SortRigsBy;
import net.ralteria.listview.view.SortByItem;
import net.ralteria.listview.view.SortByItem_;

public class SortRigsByAdapter extends BaseAdapter {

    protected Context context;

    @Override
    public int getCount() {
        return SortRigsBy.values().length;
    }

    @Override
    public SortRigsBy getItem(int position) {
        return SortRigsBy.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Safe to declare because each position always maps to the same enum constant at runtime.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortByItem sortByItem;
        if (convertView == null) {
            sortByItem = SortByItem_.build(context);
        } else {
            sortByItem = (SortByItem) convertView;
        }

        final SortRigsBy sortBy = getItem(position);
        // getName is passed to bind, which takes an int string resource id.
        sortByItem.bind(sortBy.getName());
        return sortByItem;
    }

}
