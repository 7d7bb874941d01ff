/*
 * Lazily creates a single shared NicehashDataCalculator_ bound to the application context. Through
 * init_, it gives that instance the CalculationService_ before getInstance_ returns it.
 */
package net.ralteria.api.calculator;

import android.content.Context;

import net.ralteria.api.CalculationService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NicehashDataCalculator_ extends NicehashDataCalculator {
  private Context context_;
  private Object rootFragment_;

  private static NicehashDataCalculator_ instance_;

  private NicehashDataCalculator_(Context context) {
    context_ = context;
  }

  private NicehashDataCalculator_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }

  public static NicehashDataCalculator_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // The application context is stored rather than the one passed in, because the static
      // instance outlives any single caller.
      instance_ = new NicehashDataCalculator_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    calculationService = CalculationService_.getInstance_(context_);
  }
}
