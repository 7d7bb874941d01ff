/*
 * Creates AlgorithmBalanceRecycleAdapter instances through static factories, since the
 * constructors are private, and supplies the Context that the parent's onCreateItemView uses to
 * build rows.
 */
package net.ralteria.recycleview.adapter;

import android.content.Context;

public final class AlgorithmBalanceRecycleAdapter_ extends AlgorithmBalanceRecycleAdapter {
    private Context context_;
    private Object rootFragment_;

    private AlgorithmBalanceRecycleAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private AlgorithmBalanceRecycleAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AlgorithmBalanceRecycleAdapter_ getInstance_(Context context) {
        return new AlgorithmBalanceRecycleAdapter_(context);
    }

    public static AlgorithmBalanceRecycleAdapter_ getInstance_(Context context, Object rootFragment) {
        return new AlgorithmBalanceRecycleAdapter_(context, rootFragment);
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
