/*
 * Base for the app's fragments. It holds the preferences, API and formatter fields that subclasses
 * fill in, and keeps the host activity so fragments can start screens, show notifications or
 * finish through it.
 */
package net.ralteria.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import net.ralteria.AppPreferences_;
import net.ralteria.activity.BaseActivity;
import net.ralteria.api.NicehashApi;
import net.ralteria.utils.Formatter;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;

    protected AppPreferences_ preferences;

    protected NicehashApi nicehashApi;

    protected Formatter formatter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context fails this cast.
        this.baseActivity = (BaseActivity) context;
    }

    protected void startActivity(ActivityIntentBuilder<?> activityIntent) {
        // Before onAttach the reference is null and the call is skipped without error; the other
        // helpers follow the same rule.
        if (this.baseActivity != null) {
            this.baseActivity.startActivity(activityIntent);
        }
    }

    protected void startActivityForResult(ActivityIntentBuilder<?> activityIntent, int resCode) {
        if (this.baseActivity != null) {
            this.baseActivity.startActivityForResult(activityIntent, resCode);
        }
    }


    protected void showNotification(int messageId, Object... args) {
        if (this.baseActivity != null) {
            this.baseActivity.showNotification(messageId, args);
        }
    }

    protected void showNotification(String message) {
        if (this.baseActivity != null) {
            this.baseActivity.showNotification(message);
        }
    }

    protected void finish() {
        if (this.baseActivity != null) {
            this.baseActivity.finish();
        }
    }
}
