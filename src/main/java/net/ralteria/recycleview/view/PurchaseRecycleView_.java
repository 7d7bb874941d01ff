/*
 * Builds the purchase row on top of PurchaseRecycleView. The constructor injects the default
 * EventBus. The first onFinishInflate inflates item_image_two_lines, and the notifier then calls
 * onViewChanged, which looks up the image and text views and then runs afterView to set the click
 * listener. build makes a row ready for bind.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralteria.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class PurchaseRecycleView_ extends PurchaseRecycleView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PurchaseRecycleView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with a constructor gets no onFinishInflate from an inflater, so build calls it
     * to inflate, bind and set the listener at once.
     */
    public static PurchaseRecycleView build(Context context) {
        PurchaseRecycleView_ instance = new PurchaseRecycleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation, and with it afterView, to the first call. Later calls only
        // run super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image_two_lines, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this instance's notifier is made current
        // for it and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = EventBus.getDefault();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageImageView = ((ImageView) hasViews.internalFindViewById(R.id.imageImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        // afterView runs only after the fields are set, so it may use them. It sets the click
        // listener only once, because onViewChanged runs once.
        afterView();
    }

}
