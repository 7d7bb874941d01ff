/*
 * Sets the inherited context field from the context given to a getInstance_ factory, and again
 * from rebind. That field is what getView uses to build each SortByItem row, so it must be set
 * before the list is shown.
 */
package net.ralteria.listview.adapter;

import android.content.Context;

@SuppressWarnings("ALL")
public final class SortWorkersByAdapter_ extends SortWorkersByAdapter {
  private Context context_;
  private Object rootFragment_;

  private SortWorkersByAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private SortWorkersByAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static SortWorkersByAdapter_ getInstance_(Context context) {
    return new SortWorkersByAdapter_(context);
  }

  public static SortWorkersByAdapter_ getInstance_(Context context, Object rootFragment) {
    return new SortWorkersByAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  /**
   * Rows built earlier keep their old context; only later ones use this one.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
