package net.ralteria.listview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.pojo.DateRange;

public class DateRangeItem extends LinearLayout {

    protected TextView dateRangeTextView;
    protected ImageView selectedRangeImageView;
    protected TextView disabledTextView;

    protected AppPreferences_ preferences;

    public DateRangeItem(Context context) {
        super(context);
    }

    /**
     * Text colour, check mark and disabled label all follow isDisabled. Selection uses equals, so a
     * null selectedRange shows no mark.
     */
    public void bind(DateRange dateRange, DateRange selectedRange) {
        dateRangeTextView.setText(dateRange.getName());
        dateRangeTextView.setTextColor(ContextCompat.getColor(getContext(), isDisabled(dateRange) ? R.color.colorSecondaryText : R.color.colorPrimary));
        selectedRangeImageView.setVisibility(dateRange.equals(selectedRange) ? View.VISIBLE : View.GONE);
        disabledTextView.setVisibility(isDisabled(dateRange) ? View.VISIBLE : View.GONE);
    }

    // True when the range exceeds the stored data limit
    public boolean isDisabled(DateRange dateRange) {
        // The limit is read from preferences on every call, which is twice per bind.
        return dateRange.getTime() > preferences.loadDataLimit().get();
    }

}
