/*
 * Base currency-selection screen that supplies only a localized toolbar title and an empty
 * subtitle to its parent.
 */
package net.ralteria.activity;

import net.ralteria.R;

public class SelectCurrencyActivity extends BaseActivity {
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleSelectCurrency);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
