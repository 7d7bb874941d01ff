/*
 * Wires the base adapter's context from the one given to a getInstance_ factory, since the
 * constructors are private. Each constructor stores the context and init_ copies it into the
 * inherited field; rebind repeats that step with a new context.
 */
package net.ralteria.listview.adapter;

import android.content.Context;

@SuppressWarnings("ALL")
public final class AlgoAdapter_ extends AlgoAdapter {
  private Context context_;
  private Object rootFragment_;

  private AlgoAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private AlgoAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static AlgoAdapter_ getInstance_(Context context) {
    return new AlgoAdapter_(context);
  }

  public static AlgoAdapter_ getInstance_(Context context, Object rootFragment) {
    return new AlgoAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  /**
   * Only rows built after this call use the new context; existing rows keep the one they were
   * created with.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
