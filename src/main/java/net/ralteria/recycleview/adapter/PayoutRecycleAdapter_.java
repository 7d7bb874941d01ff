/*
 * Creates PayoutRecycleAdapter instances through static factories and supplies the Context that
 * the parent's onCreateItemView uses to build rows.
 */
package net.ralteria.recycleview.adapter;

import android.content.Context;

public final class PayoutRecycleAdapter_ extends PayoutRecycleAdapter {
    private Context context_;
    private Object rootFragment_;

    private PayoutRecycleAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private PayoutRecycleAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PayoutRecycleAdapter_ getInstance_(Context context) {
        return new PayoutRecycleAdapter_(context);
    }

    public static PayoutRecycleAdapter_ getInstance_(Context context, Object rootFragment) {
        return new PayoutRecycleAdapter_(context, rootFragment);
    }

    /**
     * Copies context_ into the inherited context field; both constructors call it, so the field is
     * set as soon as the adapter exists.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Replaces the Context used for item views built after this call.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
