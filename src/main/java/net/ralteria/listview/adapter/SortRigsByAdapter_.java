/*
 * Copies the context given to a getInstance_ factory into the inherited field that getView uses to
 * build rows. rebind repeats the copy with a new context; the private constructors leave the
 * factories as the only way to create one.
 */
package net.ralteria.listview.adapter;

import android.content.Context;

@SuppressWarnings("ALL")
public final class SortRigsByAdapter_ extends SortRigsByAdapter {
  private Context context_;
  private Object rootFragment_;

  private SortRigsByAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private SortRigsByAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static SortRigsByAdapter_ getInstance_(Context context) {
    return new SortRigsByAdapter_(context);
  }

  public static SortRigsByAdapter_ getInstance_(Context context, Object rootFragment) {
    return new SortRigsByAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  /**
   * Affects only rows built afterwards; rows already on screen keep their original context.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
