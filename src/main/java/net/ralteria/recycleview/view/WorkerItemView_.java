/*
 * Turns a WorkerItemView into a ready row from code. init_ runs in the constructor and assigns
 * formatter and nicehashApi while this instance's notifier is current, so the view's callback
 * registration lands there. build then calls onFinishInflate, which inflates item_worker and,
 * through onViewChanged, looks up the seven text views that bind fills.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds WorkerItemView from code: inflates its layout once, binds its views and assigns its services.
 */
public final class WorkerItemView_ extends WorkerItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps item_worker from being inflated twice when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkerItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * An instance made by the constructor alone never inflates, so bind on it hits null views.
     * build closes that gap.
     */
    public static WorkerItemView build(Context context) {
        WorkerItemView_ instance = new WorkerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_worker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved so it can be restored at the end. Leaving this instance's
        // notifier current would send later registrations to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getContext());
        nicehashApi = NicehashApi_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The (T) cast is unchecked, so a wrong child type surfaces only at the caller's own cast or
     * use.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        algorithmTextView = ((TextView) hasViews.internalFindViewById(R.id.algorithmTextView));
        acceptedSpeedTextView = ((TextView) hasViews.internalFindViewById(R.id.acceptedSpeedTextView));
        rejectedSpeedTextView = ((TextView) hasViews.internalFindViewById(R.id.rejectedSpeedTextView));
        unpaidBalanceTextView = ((TextView) hasViews.internalFindViewById(R.id.unpaidBalanceTextView));
        locationTextView = ((TextView) hasViews.internalFindViewById(R.id.locationTextView));
        connectedTextView = ((TextView) hasViews.internalFindViewById(R.id.connectedTextView));
    }
}
