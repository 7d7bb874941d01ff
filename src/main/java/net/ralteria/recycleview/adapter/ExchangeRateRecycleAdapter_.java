/*
 * Creates ExchangeRateRecycleAdapter instances through static factories, since the constructors
 * are private, and supplies the Context that the parent's onCreateItemView uses to build rows.
 */
package net.ralteria.recycleview.adapter;

import android.content.Context;

public final class ExchangeRateRecycleAdapter_ extends ExchangeRateRecycleAdapter {
    private Context context_;
    private Object rootFragment_;

    private ExchangeRateRecycleAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private ExchangeRateRecycleAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ExchangeRateRecycleAdapter_ getInstance_(Context context) {
        return new ExchangeRateRecycleAdapter_(context);
    }

    public static ExchangeRateRecycleAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ExchangeRateRecycleAdapter_(context, rootFragment);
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
