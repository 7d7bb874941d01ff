/*
 * Fills the base adapter's context and preferences from the context given to a factory or to
 * rebind. init_ builds a new AppPreferences_ each time it runs, so after rebind both fields follow
 * the new context.
 */
package net.ralteria.listview.adapter;

import android.content.Context;

import net.ralteria.AppPreferences_;

@SuppressWarnings("ALL")
public final class DateRangeAdapter_ extends DateRangeAdapter {
  private Context context_;
  private Object rootFragment_;

  private DateRangeAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private DateRangeAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static DateRangeAdapter_ getInstance_(Context context) {
    return new DateRangeAdapter_(context);
  }

  public static DateRangeAdapter_ getInstance_(Context context, Object rootFragment) {
    return new DateRangeAdapter_(context, rootFragment);
  }

  private void init_() {
    // Preferences are created from context_ directly, so the order of these two assignments does
    // not matter.
    preferences = new AppPreferences_(context_);
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
