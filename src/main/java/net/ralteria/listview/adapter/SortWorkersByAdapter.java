/*
 * Shows every SortWorkersBy value as a row whose label comes from the string resource that each
 * enum value provides. The choices are fixed by the enum, so there is no data setter, and the
 * subclass must assign context before the first row is built.
 */
package net.ralteria.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralteria.api.pojo.SortWorkersBy;
import net.ralteria.listview.view.SortByItem;
import net.ralteria.listview.view.SortByItem_;

public class SortWorkersByAdapter extends BaseAdapter {

    protected Context context;

    @Override
    public int getCount() {
        return SortWorkersBy.values().length;
    }

    @Override
    public SortWorkersBy getItem(int position) {
        return SortWorkersBy.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are stable because position maps one to one onto an enum constant that cannot change
        // at runtime.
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

        final SortWorkersBy sortBy = getItem(position);
        // getName must yield a string resource id, since SortByItem.bind passes it to setText as a
        // resource.
        sortByItem.bind(sortBy.getName());
        return sortByItem;
    }

}
