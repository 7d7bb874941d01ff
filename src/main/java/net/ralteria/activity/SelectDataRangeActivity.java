/*
 * Shows a single-choice list of date ranges and returns the tapped one to the caller. afterViews
 * fills in a default when no range was chosen, marks the range in the adapter and attaches the
 * adapter to the list.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import net.ralteria.R;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.listview.adapter.DateRangeAdapter;

public class SelectDataRangeActivity extends BaseActivity {
    public static final String SELECTED_RANGE = "selectedRange";

    protected ListView listView;

    protected DateRange selectedRange;

    protected DateRangeAdapter dateRangeAdapter;

    @Override
    public void afterViews() {
        super.afterViews();

        if(selectedRange == null) {
            // Without a preselected range the adapter is given DateRange.All, so it never receives
            // null.
            selectedRange = DateRange.All;
        }

        dateRangeAdapter.setSelectedRange(selectedRange);

        bindListView();
    }

    protected void bindListView() {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(dateRangeAdapter);
    }

    /**
     * The caller reads the range from the result extras under SELECTED_RANGE once this activity
     * finishes with RESULT_OK.
     */
    protected void onDateRangeSelected(DateRange dateRange) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_RANGE, dateRange);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleSelectDataRange);
    }


    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
