/*
 * Notifications screen built on BaseActivity, titled from a string resource and shown with an
 * empty subtitle.
 */
package net.ralteria.activity;

import net.ralteria.R;

public class NotificationActivity extends BaseActivity {
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleNotifications);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
