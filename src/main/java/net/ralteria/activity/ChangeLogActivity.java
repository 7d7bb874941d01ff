/*
 * Change-log screen built on BaseActivity, with a fixed change-log title and an empty subtitle in
 * place of the update time and currency rate.
 */
package net.ralteria.activity;

import net.ralteria.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_change_log)
public class ChangeLogActivity extends BaseActivity {

    public ChangeLogActivity() {
        super();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleChangeLog);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
