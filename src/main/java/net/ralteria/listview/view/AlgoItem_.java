/*
 * Builds an algorithm row by inflating a layout into itself and then looking up its two child
 * views into the inherited fields. The constructor registers this object as a listener on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged to
 * fill the fields. build calls onFinishInflate directly because a view created in code is not
 * inflated from XML, so bind would otherwise find null fields.
 */
package net.ralteria.listview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlgoItem_ extends AlgoItem
    implements HasViews, OnViewChangedListener {

  /**
   * Stops a second inflation if onFinishInflate runs again after build has already called it.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public AlgoItem_(Context context) {
    super(context);
    init_();
  }

  public static AlgoItem build(Context context) {
    AlgoItem_ instance = new AlgoItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Reuses the date-range row layout, whose ids match the two fields looked up in
      // onViewChanged.
      inflate(getContext(), R.layout.item_date_range, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Temporarily installs this instance's notifier so the static register call attaches the
    // listener to it, then restores the previous notifier so other views are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
  }
}
