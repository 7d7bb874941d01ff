/*
 * Useful-links screen on BaseActivity, titled with the useful-links label and with an empty
 * subtitle.
 */
package net.ralteria.activity;

import net.ralteria.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_useful_link)
public class UsefulLinkActivity extends BaseActivity {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.labelUsefulLinks);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
