/*
 * Settings screen on BaseActivity that takes its toolbar title from the settings string and shows
 * no subtitle.
 */
package net.ralteria.activity;

import net.ralteria.R;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts the settings screen.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
