/*
 * Creates Migration_2_3 objects with preferences built from the supplied Context, so migrate can
 * write to them. Both factories store the context and call init_, which only sets preferences;
 * rebind replaces the context and builds a fresh preferences object from it.
 */
package net.ralteria.db.migration;

import android.content.Context;

import net.ralteria.AppPreferences_;

public final class Migration_2_3_
        extends Migration_2_3 {
    private Context baseContext;
    private Object rootFragment;

    private Migration_2_3_(Context context) {
        baseContext = context;
        init_();
    }

    private Migration_2_3_(Context context, Object rootFragment) {
        baseContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static Migration_2_3_ getInstance_(Context context) {
        return new Migration_2_3_(context);
    }

    public static Migration_2_3_ getInstance_(Context context, Object rootFragment) {
        return new Migration_2_3_(context, rootFragment);
    }

    private void init_() {
        preferences = new AppPreferences_(baseContext);
    }

    public void rebind(Context context) {
        baseContext = context;
        init_();
    }
}
