/*
 * Puts its own view notifier in place around init_ and the base onCreate, so its listener
 * registers there, then sets the configurator layout. Setting the content fires the notifier,
 * which binds the toolbar and runs afterViews. Only the preferences are injected here.
 */
package net.ralteria.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import net.ralteria.AppPreferences_;
import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete RigsWidgetConfiguratorActivity, started by the widget host: injects the preferences and binds the views.
 */
public final class RigsWidgetConfiguratorActivity_
    extends RigsWidgetConfiguratorActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so other screens keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_widget_configurator);
    }

    private void init_() {
        // Set before super.onCreate, so preferences is non-null when the base onCreate and
        // afterViews run.
        preferences = new AppPreferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload notifies, so setting content through a View does not run
        // onViewChanged.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews, so afterViews can use toolbar.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

}
