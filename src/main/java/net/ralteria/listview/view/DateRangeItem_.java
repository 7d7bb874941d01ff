/*
 * Builds a date-range row in code by creating its preferences, inflating the row layout into
 * itself and looking up three child views. The constructor swaps in its own notifier just long
 * enough to create preferences and register itself as a listener. build then calls
 * onFinishInflate, which inflates once and fires that notifier, so onViewChanged fills the fields
 * before bind can use them.
 */
package net.ralteria.listview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralteria.AppPreferences_;
import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateRangeItem_ extends DateRangeItem
    implements HasViews, OnViewChangedListener {

  /**
   * Makes inflation run once even if onFinishInflate is called both by build and later by the
   * framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DateRangeItem_(Context context) {
    super(context);
    init_();
  }

  public static DateRangeItem build(Context context) {
    DateRangeItem_ instance = new DateRangeItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflating with this as root adds the layout's views as children of this LinearLayout.
      inflate(getContext(), R.layout.item_date_range, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Created before inflation so that isDisabled can read the data limit as soon as bind runs.
    preferences = new AppPreferences_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    dateRangeTextView = hasViews.internalFindViewById(R.id.dateRangeTextView);
    selectedRangeImageView = hasViews.internalFindViewById(R.id.selectedRangeImageView);
    // bind uses all three fields, so each id must exist in item_date_range or bind throws.
    disabledTextView = hasViews.internalFindViewById(R.id.disabledTextView);
  }
}
