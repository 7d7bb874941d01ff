/*
 * Keeps one SerializableManager per process, built on the application context. init_ copies the
 * stored context into the inherited field the file methods use. Later getInstance_ calls return
 * the same instance and ignore their argument.
 */
package net.ralteria.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializableManager_
    extends SerializableManager
{

    private Context context_;
    private Object rootFragment_;
    private static SerializableManager_ instance_;

    private SerializableManager_(Context context) {
        context_ = context;
    }

    private SerializableManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SerializableManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SerializableManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Without this, the inherited context stays null and every file operation would fail.
        context = context_;
    }

}
