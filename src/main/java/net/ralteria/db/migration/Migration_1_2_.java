/*
 * Builds Migration_1_2 instances whose preferences and context fields are filled from a given
 * Context, which migrate and migrateWidgetIds need before they run. Either factory stores the
 * context and runs init_, and rebind swaps in a new context and rebuilds the preferences from it.
 */
package net.ralteria.db.migration;

import android.content.Context;

import net.ralteria.AppPreferences_;

public final class Migration_1_2_
        extends Migration_1_2 {
    private Context baseContext;
    private Object rootFragment;

    private Migration_1_2_(Context context) {
        baseContext = context;
        init_();
    }

    private Migration_1_2_(Context context, Object rootFragment) {
        baseContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static Migration_1_2_ getInstance_(Context context) {
        return new Migration_1_2_(context);
    }

    public static Migration_1_2_ getInstance_(Context context, Object rootFragment) {
        return new Migration_1_2_(context, rootFragment);
    }

    private void init_() {
        preferences = new AppPreferences_(baseContext);
        context = baseContext;
    }

    public void rebind(Context context) {
        baseContext = context;
        init_();
    }
}
