/*
 * Lists every DateRange value as a row, marking the selected one and disabling those longer than
 * the stored data limit. Context and preferences are both assigned by the subclass at
 * construction; selectedRange may stay null, and then no row shows a mark.
 */
package net.ralteria.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralteria.AppPreferences_;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.listview.view.DateRangeItem;
import net.ralteria.listview.view.DateRangeItem_;

public class DateRangeAdapter extends BaseAdapter {

    protected Context context;
    protected AppPreferences_ preferences;

    protected DateRange selectedRange;

    @Override
    public int getCount() {
        // Row count and order follow the enum's declaration order.
        return DateRange.values().length;
    }

    @Override
    public DateRange getItem(int position) {
        return DateRange.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateRangeItem dateRangeItem;
        if (convertView == null) {
            dateRangeItem = DateRangeItem_.build(context);
        } else {
            dateRangeItem = (DateRangeItem) convertView;
        }

        final DateRange dateRange = getItem(position);
        dateRangeItem.bind(dateRange, selectedRange);
        return dateRangeItem;
    }

    public void setSelectedRange(DateRange selectedRange) {
        // Only stores the value; no redraw is triggered here.
        this.selectedRange = selectedRange;
    }

    @Override
    public boolean isEnabled(int position) {
        // A range equal to the limit is still enabled, matching DateRangeItem.isDisabled with the
        // comparison reversed. Example: with a limit of 30, a range of 30 is enabled and 31 is
        // not.
        return getItem(position).getTime() <= preferences.loadDataLimit().get();
    }

}
