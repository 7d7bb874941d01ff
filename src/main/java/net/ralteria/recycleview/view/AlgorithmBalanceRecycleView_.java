/*
 * Builds the unpaid-balance row for an algorithm on top of AlgorithmBalanceRecycleView. The
 * constructor injects the formatter, the Nicehash API and the default EventBus. The first
 * onFinishInflate inflates item_algorithm_unpaid_balance into this view, and the notifier then
 * calls onViewChanged, which fills the inherited view fields. Code that creates rows should call
 * build, so the fields are set before anything reads them.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class AlgorithmBalanceRecycleView_ extends AlgorithmBalanceRecycleView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlgorithmBalanceRecycleView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with a constructor is never finished by the layout inflater, so this factory
     * calls onFinishInflate itself to inflate and bind right away.
     */
    public static AlgorithmBalanceRecycleView build(Context context) {
        AlgorithmBalanceRecycleView_ instance = new AlgorithmBalanceRecycleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen once, even if the framework calls
        // onFinishInflate again after build has already done so.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_algorithm_unpaid_balance, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered with whichever notifier is current, so registration has to
        // sit between these two swaps. That way only this instance's notifier reaches
        // onViewChanged, and the previous notifier comes back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getContext());
        nicehashApi = NicehashApi_.getInstance_(getContext());
        eventBus = EventBus.getDefault();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        algorithmNameTextView = ((TextView) hasViews.internalFindViewById(R.id.algorithmNameTextView));
        acceptedSpeedTextView = ((TextView) hasViews.internalFindViewById(R.id.acceptedSpeedTextView));
        balanceCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.balanceCurrencyTextView));
        profitabilityCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.profitabilityCurrencyTextView));
        balanceBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.balanceBTCTextView));
        profitabilityBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.profitabilityBTCTextView));
    }

}
