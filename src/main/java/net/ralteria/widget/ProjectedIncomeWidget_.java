/*
 * Concrete ProjectedIncomeWidget. The constructor assigns the preferences, API, formatter and
 * calculation service. build then inflates R.layout.widget_projected_income into the card, binds
 * the header and income views through onViewChanged and calls afterViews. The selected currency is
 * kept across save and restore, so a reattach after restore can still detect a change.
 */
package net.ralteria.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.CalculationService_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProjectedIncomeWidget_
    extends net.ralteria.widget.ProjectedIncomeWidget
    implements HasViews, OnViewChangedListener
{

    public static final String INSTANCE_STATE_KEY = "instanceState";

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProjectedIncomeWidget_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use build rather than the bare constructor, since only onFinishInflate inflates the layout
     * and fills the view fields.
     */
    public static ProjectedIncomeWidget build(Context context) {
        ProjectedIncomeWidget_ instance = new ProjectedIncomeWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded by alreadyInflated_, so a repeated call neither adds the layout twice nor
        // rebinds the views and reruns afterViews.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_projected_income, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration below attaches to the current notifier, so this instance's
        // notifier is made current for it and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appPreferences = new AppPreferences_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        nicehashApi = NicehashApi_.getInstance_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        // Assigned before inflation because afterViews, through invalidateData, reads nicehashApi,
        // formatter and calculationService.
        calculationService = CalculationService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        subtitleTextView = ((TextView) hasViews.internalFindViewById(R.id.subtitleTextView));
        settingsButton = ((ImageButton) hasViews.internalFindViewById(R.id.settingsButton));
        widgetImageView = ((ImageView) hasViews.internalFindViewById(R.id.widgetImageView));
        weeklyIncomeBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.weeklyIncomeBTCTextView));
        weeklyIncomeCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.weeklyIncomeCurrencyTextView));
        monthlyIncomeBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.monthlyIncomeBTCTextView));
        monthlyIncomeCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.monthlyIncomeCurrencyTextView));
        whenPayoutTextView = ((TextView) hasViews.internalFindViewById(R.id.whenPayoutTextView));
        progressGoalTextView = ((TextView) hasViews.internalFindViewById(R.id.progressGoalTextView));
        // The container is bound as a plain View, since only its visibility is changed.
        projectedPayoutContainer = hasViews.internalFindViewById(R.id.projectedPayoutContainer);
        payoutProgressBar = ((MaterialProgressBar) hasViews.internalFindViewById(R.id.payoutProgressBar));
        // Wired only when the layout contains the button; ProjectedIncomeWidget hides it through
        // hasSettings and keeps the empty click handler.
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSettingsButtonClick();
                }

            }
            );
        }
        // Called after all views are found, since it sets the header texts and runs invalidateData
        // against them.
        afterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superParcelable = super.onSaveInstanceState();
        final Bundle _instanceStateBundle = new Bundle();
        // The parent's state goes under the key stored in INSTANCE_STATE_KEY, with the currency
        // beside it.
        _instanceStateBundle.putParcelable("instanceState", _superParcelable);
        saveInstanceState(_instanceStateBundle);
        return _instanceStateBundle;
    }

    private void saveInstanceState(Bundle bundle) {
        bundle.putString("selectedCurrency", selectedCurrency);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring expects the Bundle built by onSaveInstanceState, and the parent gets back only
        // the nested state.
        Bundle _instanceStateBundle = ((Bundle) state);
        Parcelable superState = _instanceStateBundle.getParcelable("instanceState");
        // selectedCurrency may be null if none was saved; StringUtils.equals in onAttachedToWindow
        // accepts that.
        selectedCurrency = _instanceStateBundle.getString("selectedCurrency");
        super.onRestoreInstanceState(superState);
    }

}
