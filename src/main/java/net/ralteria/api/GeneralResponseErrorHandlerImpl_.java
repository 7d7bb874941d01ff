/*
 * Extends GeneralResponseErrorHandlerImpl, copying its Context into the handler's context field
 * and setting eventBus to the default EventBus. Every getInstance_ call builds a new object, and
 * rebind swaps the context and reruns that setup.
 */
package net.ralteria.api;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public final class GeneralResponseErrorHandlerImpl_
    extends GeneralResponseErrorHandlerImpl
{

    private Context context_;
    private Object rootFragment_;

    private GeneralResponseErrorHandlerImpl_(Context context) {
        context_ = context;
        init_();
    }

    private GeneralResponseErrorHandlerImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GeneralResponseErrorHandlerImpl_ getInstance_(Context context) {
        // The context is kept as given, not as its application context, so the handler refers to
        // whatever component created it.
        return new GeneralResponseErrorHandlerImpl_(context);
    }

    public static GeneralResponseErrorHandlerImpl_ getInstance_(Context context, Object rootFragment) {
        return new GeneralResponseErrorHandlerImpl_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        eventBus = EventBus.getDefault();
    }

    public void rebind(Context context) {
        // Without rerunning init_, the handler's context field would keep pointing at the old
        // context.
        context_ = context;
        init_();
    }

}
