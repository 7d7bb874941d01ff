/*
 * build constructs the view, and init_ registers the view-change listener and takes the default
 * EventBus, with the shared notifier swapped in and then restored. build then calls
 * onFinishInflate, which inflates item_address once. notifyViewChanged then calls onViewChanged,
 * which looks up the title, subtitle and remove button. These steps must run in this order before
 * bind.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

/**
 * Builds AddressItemView from code: inflates its layout once, binds its views and assigns its services.
 */
public final class AddressItemView_ extends AddressItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating item_address twice if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressItemView_(Context context) {
        super(context);
        init_();
    }

    public static AddressItemView build(Context context) {
        AddressItemView_ instance = new AddressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the shared one just long enough to register this view,
        // then restores the previous notifier so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the default EventBus, so the messages this view posts reach subscribers registered
        // on that default bus.
        eventBus = EventBus.getDefault();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This cast is unchecked. A mismatched view type throws ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and bind then throws when it uses that field.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        removeButton = ((ImageButton) hasViews.internalFindViewById(R.id.removeButton));
    }
}
