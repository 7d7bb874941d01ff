/*
 * Adds a switch that toggles a widget between compact and full-size layouts, with the choice saved
 * and applied through subclass hooks after the base header setup.
 */
package net.ralteria.widget;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.SwitchCompat;

public abstract class CompactModeSupportWidget extends BaseWidget {

    protected SwitchCompat compactViewSwitcher;

    public CompactModeSupportWidget(Context context) {
        super(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        bindFooter();
    }

    protected abstract boolean isCompactView();

    protected abstract void updateCompactViewPreferences(boolean checked);

    protected abstract void switchCompact();

    protected abstract void switchFullSize();

    private void bindFooter() {
        // The switch is checked before its listener is attached, so restoring the stored state
        // neither writes preferences nor switches the layout a second time.
        compactViewSwitcher.setChecked(isCompactView());

        if (isCompactView()) {
            switchCompact();
        } else {
            switchFullSize();
        }

        compactViewSwitcher.setOnCheckedChangeListener((compoundButton, checked) -> {
            updateCompactViewPreferences(checked);

            if (checked) {
                switchCompact();
            } else {
                switchFullSize();
            }

            // On KitKat and older, a relayout is requested explicitly after the layout switch.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                requestLayout();
            }
        });
    }

}
