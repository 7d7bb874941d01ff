/*
 * Builds a sort option row by inflating item_sort_by into itself and then assigning the inherited
 * text view. The constructor registers this object with its own notifier. build calls
 * onFinishInflate, which inflates once and fires the notifier, and onViewChanged then looks up
 * sortTextView, so bind works on the returned row.
 */
package net.ralteria.listview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SortByItem_ extends SortByItem
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating the layout twice if the framework also calls onFinishInflate.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SortByItem_(Context context) {
    super(context);
    init_();
  }

  public static SortByItem build(Context context) {
    SortByItem_ instance = new SortByItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_sort_by, this);
      // Fires only on the first inflation, so sortTextView is assigned once.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this instance's notifier so registration lands on it, then puts the previous one
    // back so other views are not affected.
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
    sortTextView = hasViews.internalFindViewById(R.id.sortTextView);
  }
}
