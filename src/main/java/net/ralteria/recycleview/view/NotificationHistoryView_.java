/*
 * Builds the notification-history row on top of NotificationHistoryView. The constructor injects
 * the formatter. The first onFinishInflate inflates item_notification_history_view, and the
 * notifier then calls onViewChanged, which looks up the background and the text views that bind
 * writes to. build makes a row whose fields are ready before bind runs.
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

public final class NotificationHistoryView_ extends NotificationHistoryView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationHistoryView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with a constructor gets no onFinishInflate from an inflater, so build calls it
     * to inflate and bind the fields at once.
     */
    public static NotificationHistoryView build(Context context) {
        NotificationHistoryView_ instance = new NotificationHistoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Setting the flag before inflating keeps repeated onFinishInflate calls from adding the
        // layout twice. super still runs each time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_notification_history_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered with the current notifier, so this instance's notifier is
        // made current just for registration and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // If the id is missing from the layout, findViewById gives null, and bind would then fail
        // on that field.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        notificationTimeTextView = ((TextView) hasViews.internalFindViewById(R.id.notificationTimeTextView));
        statusTextView = ((TextView) hasViews.internalFindViewById(R.id.statusTextView));
        rigsTextView = ((TextView) hasViews.internalFindViewById(R.id.rigsTextView));
        devicesTextView = ((TextView) hasViews.internalFindViewById(R.id.devicesTextView));
        highestTempTextView = ((TextView) hasViews.internalFindViewById(R.id.highestTempTextView));
        warningMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.warningMessageTextView));
        minerNameTextView = ((TextView) hasViews.internalFindViewById(R.id.minerNameTextView));
    }

}
