/*
 * Builds interceptor instances whose preferences come from a context. Each getInstance_ call
 * returns a new object, not a shared one. rebind swaps the context and rebuilds preferences, so
 * later requests read keys from the new context.
 */
package net.ralteria.api;

import android.content.Context;

import net.ralteria.AppPreferences_;

public final class NicehashAuthenticatorInterceptor_
    extends NicehashAuthenticatorInterceptor
{

    private Context context_;
    private Object rootFragment_;

    private NicehashAuthenticatorInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    private NicehashAuthenticatorInterceptor_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static NicehashAuthenticatorInterceptor_ getInstance_(Context context) {
        return new NicehashAuthenticatorInterceptor_(context);
    }

    public static NicehashAuthenticatorInterceptor_ getInstance_(Context context, Object rootFragment) {
        return new NicehashAuthenticatorInterceptor_(context, rootFragment);
    }

    private void init_() {
        preferences = new AppPreferences_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
