/*
 * Builds the payout row on top of PayoutItemView. The constructor injects the formatter. The first
 * onFinishInflate inflates item_payout, and the notifier then calls onViewChanged, which looks up
 * the date, amount, fee and warning views. build puts construction and inflation together, so the
 * returned view is ready for bind.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayoutItemView_ extends PayoutItemView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PayoutItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views made in code never get onFinishInflate from an inflater, so build calls it to inflate
     * and bind before returning.
     */
    public static PayoutItemView build(Context context) {
        PayoutItemView_ instance = new PayoutItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag lets only the first onFinishInflate inflate item_payout, so no duplicate
        // children are added.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_payout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. The swap makes that this instance's
        // notifier, and the last line restores the previous one.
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
        dateTextView = ((TextView) hasViews.internalFindViewById(R.id.dateTextView));
        amountTextView = ((TextView) hasViews.internalFindViewById(R.id.amountTextView));
        feeTextView = ((TextView) hasViews.internalFindViewById(R.id.feeTextView));
        warningMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.warningMessageTextView));
    }

}
