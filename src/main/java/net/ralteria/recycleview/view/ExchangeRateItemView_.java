/*
 * Builds the exchange-rate row on top of ExchangeRateItemView. The constructor creates the
 * preferences and injects the formatter and the default EventBus. The first onFinishInflate
 * inflates item_currency_rate and starts onViewChanged through the notifier, which looks up the
 * title, subtitle and selected-icon views. build runs construction and inflation together and
 * returns a view that bind can use.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class ExchangeRateItemView_ extends ExchangeRateItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ExchangeRateItemView_(Context context) {
    super(context);
    init_();
  }

  /**
   * Views made in code never get onFinishInflate from an inflater, so build calls it to finish
   * setup before the view is returned.
   */
  public static ExchangeRateItemView build(Context context) {
    ExchangeRateItemView_ instance = new ExchangeRateItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The guard keeps a second onFinishInflate call from inflating the layout again and adding
    // duplicate children.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_currency_rate, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration goes to the current notifier, so this view's own notifier is swapped in first
    // and the previous one is restored at the end.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Each row makes its own AppPreferences_ from its context.
    preferences = new AppPreferences_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    formatter = Formatter_.getInstance_(getContext());
    eventBus = EventBus.getDefault();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: if the id points to another view type, the ClassCastException appears
    // at the cast in onViewChanged.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
    subTitle = (TextView) hasViews.internalFindViewById(R.id.subTitle);
    selectedImageView = (ImageView) hasViews.internalFindViewById(R.id.selectedImageView);
  }
}
