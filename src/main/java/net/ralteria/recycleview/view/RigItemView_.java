/*
 * Creates a RigItemView wired for use from code. The constructor's init_ assigns formatter and
 * registers for view callbacks. build then calls onFinishInflate, which inflates item_rig once and
 * runs onViewChanged to fetch the five views that bind writes to. Calling bind before this
 * sequence finishes meets null fields.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds RigItemView from code: inflates its layout once, binds its views and assigns its services.
 */
public final class RigItemView_ extends RigItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a repeated call neither inflates item_rig again nor
     * adds a second copy of its children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RigItemView_(Context context) {
        super(context);
        init_();
    }

    public static RigItemView build(Context context) {
        RigItemView_ instance = new RigItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_rig, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier. Installing this instance's own
        // notifier first and restoring the previous one afterwards keeps the callback scoped to
        // this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts follow the child types in item_rig, and an id the layout lacks yields null.
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        profitabilityTextView = ((TextView) hasViews.internalFindViewById(R.id.profitabilityTextView));
        devicesTextView = ((TextView) hasViews.internalFindViewById(R.id.devicesTextView));
        highestTempTextView = ((TextView) hasViews.internalFindViewById(R.id.highestTempTextView));
    }
}
