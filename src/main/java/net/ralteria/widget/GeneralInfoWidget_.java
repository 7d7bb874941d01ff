/*
 * Concrete GeneralInfoWidget that wires dependencies, inflates its layout and binds its views.
 * build runs the steps in order: the base constructor, then init_ for the API, formatter,
 * calculation and preference objects. Next comes onFinishInflate, which inflates
 * R.layout.widget_general_info into this card and triggers onViewChanged, which binds every view
 * field and calls afterViews. The selected currency survives save and restore inside a Bundle that
 * wraps the parent's state.
 */
package net.ralteria.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.CalculationService_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralInfoWidget_
    extends net.ralteria.widget.GeneralInfoWidget
    implements HasViews, OnViewChangedListener
{

    public static final String INSTANCE_STATE_KEY = "instanceState";

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GeneralInfoWidget_(Context context) {
        super(context);
        init_();
    }

    /**
     * Only onFinishInflate inflates and binds, so an instance made with the constructor alone has
     * no views; build returns a ready widget.
     */
    public static GeneralInfoWidget build(Context context) {
        GeneralInfoWidget_ instance = new GeneralInfoWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a second call skip inflation, so the layout is not added twice and
        // afterViews does not rerun.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_general_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds this widget to whichever notifier is
        // current, so this instance's own notifier is made current around it and the previous one
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appPreferences = new AppPreferences_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned before inflation because afterViews and invalidateData read
        // nicehashApi, formatter, calculationService and preferencesUtils.
        nicehashApi = NicehashApi_.getInstance_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        calculationService = CalculationService_.getInstance_(getContext());
        preferencesUtils = PreferencesUtils_.getInstance_(getContext());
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
        dailyIncomeBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.dailyIncomeBTCTextView));
        dailyIncomeCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.dailyIncomeCurrencyTextView));
        unpaidBalanceBTCTextView = ((TextView) hasViews.internalFindViewById(R.id.unpaidBalanceBTCTextView));
        warningMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.warningMessageTextView));
        privateApiWarningMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.privateApiWarningMessageTextView));
        unpaidBalanceCurrencyTextView = ((TextView) hasViews.internalFindViewById(R.id.unpaidBalanceCurrencyTextView));
        activeRigsProgress = ((ArcProgress) hasViews.internalFindViewById(R.id.activeRigsProgress));
        activeRigsDevicesProgress = ((ArcProgress) hasViews.internalFindViewById(R.id.activeRigsDevicesProgress));
        highestTempProgress = ((ArcProgress) hasViews.internalFindViewById(R.id.highestTempProgress));
        // The click is wired only if the layout has the button; it forwards to
        // onSettingsButtonClick, which GeneralInfoWidget leaves as the empty default.
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSettingsButtonClick();
                }

            }
            );
        }
        // Runs last, after every field is bound, because it and the data refresh it triggers write
        // to these views.
        afterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superParcelable = super.onSaveInstanceState();
        final Bundle _instanceStateBundle = new Bundle();
        // The parent's state is nested under the same key INSTANCE_STATE_KEY holds, and
        // onRestoreInstanceState reads it back from there.
        _instanceStateBundle.putParcelable("instanceState", _superParcelable);
        saveInstanceState(_instanceStateBundle);
        return _instanceStateBundle;
    }

    private void saveInstanceState(Bundle bundle) {
        bundle.putString("selectedCurrency", selectedCurrency);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to be the Bundle produced by onSaveInstanceState.
        Bundle _instanceStateBundle = ((Bundle) state);
        Parcelable superState = _instanceStateBundle.getParcelable("instanceState");
        // The restored selectedCurrency lets the next attach compare it with the API and call
        // onCurrencyChanged if it differs.
        selectedCurrency = _instanceStateBundle.getString("selectedCurrency");
        super.onRestoreInstanceState(superState);
    }

}
