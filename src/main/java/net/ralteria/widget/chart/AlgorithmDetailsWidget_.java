/*
 * Creates and wires an AlgorithmDetailsWidget. The constructor's init_ fills appPreferences,
 * nicehashApi and formatter. Inflation then runs onViewChanged, which binds the chart, header and
 * average views, hooks the settings and reset buttons to onSettingsButtonClick and resetChart, and
 * finally calls afterViews. The view also saves selectedCurrency in its instance state and
 * restores it before the parent's state.
 */
package net.ralteria.widget.chart;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.github.mikephil.charting.charts.LineChart;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects dependencies and binds views for AlgorithmDetailsWidget. Build it with build() or
 * inflate it from a layout so that onFinishInflate always runs.
 */
public final class AlgorithmDetailsWidget_
        extends AlgorithmDetailsWidget
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key for the parent's saved state. It must match between onSaveInstanceState and
     * onRestoreInstanceState.
     */
    public final static String INSTANCE_STATE_KEY = "instanceState";

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * init_ runs after the parent constructors, so the fields it assigns are still null while
     * those constructors execute.
     */
    public AlgorithmDetailsWidget_(Context context) {
        super(context);
        init_();
    }

    /**
     * Code-created widgets get no onFinishInflate from an inflater, so it is called here. Skipping
     * it leaves every view field null.
     */
    public static AlgorithmDetailsWidget build(Context context) {
        AlgorithmDetailsWidget_ instance = new AlgorithmDetailsWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation happens once, even though build() and the framework may both call
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_algorithm_details_chart, this);
            // This triggers onViewChanged, which binds fields and then calls afterViews. It must
            // follow the inflate call.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration only reaches this instance's notifier while it is the current one.
        // Restoring the previous notifier last keeps other widgets from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appPreferences = new AppPreferences_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        nicehashApi = NicehashApi_.getInstance_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The (T) cast is unchecked, so a wrong child type only fails at the caller's explicit
        // cast below.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from widget_algorithm_details_chart gives a null field. Only the click
        // targets are null-checked.
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        subtitleTextView = (TextView) hasViews.internalFindViewById(R.id.subtitleTextView);
        settingsButton = (ImageButton) hasViews.internalFindViewById(R.id.settingsButton);
        widgetImageView = (ImageView) hasViews.internalFindViewById(R.id.widgetImageView);
        compactViewSwitcher = (SwitchCompat) hasViews.internalFindViewById(R.id.compactViewSwitcher);
        lineChart = (LineChart) hasViews.internalFindViewById(R.id.lineChart);
        lineChartSeparator = (FrameLayout) hasViews.internalFindViewById(R.id.lineChartSeparator);
        resetChartButton = (Button) hasViews.internalFindViewById(R.id.resetChartButton);
        avgSpeedTextView = (TextView) hasViews.internalFindViewById(R.id.avgSpeedTextView);
        avgPayRateTextView = (TextView) hasViews.internalFindViewById(R.id.avgPayRateTextView);
        {
            // The button is looked up a second time here. A tap goes to this instance's
            // onSettingsButtonClick, which opens the range picker preset to the current range.
            View view = hasViews.internalFindViewById(R.id.settingsButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlgorithmDetailsWidget_.this.onSettingsButtonClick();
                    }
                });
            }
        }
        {
            // A tap calls resetChart. As with the settings hook, no listener is set when the id is
            // missing.
            View view = hasViews.internalFindViewById(R.id.resetChartButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlgorithmDetailsWidget_.this.resetChart();
                    }
                });
            }
        }
        // afterViews needs every field above already assigned.
        afterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent state is stored under INSTANCE_STATE_KEY beside selectedCurrency. The restore
        // side reads both keys back.
        Parcelable _superState = super.onSaveInstanceState();
        Bundle bundleState_ = new Bundle();
        bundleState_.putParcelable(INSTANCE_STATE_KEY, _superState);
        // Extra fields go into the same Bundle after the parent state, so the returned Parcelable
        // is always this Bundle.
        saveInstanceState(bundleState_);
        return bundleState_;
    }

    private void saveInstanceState(Bundle bundleState_) {
        // A null selectedCurrency is stored as null and comes back as null on restore.
        bundleState_.putString("selectedCurrency", this.selectedCurrency);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state_) {
        // This cast holds only for a Bundle built by onSaveInstanceState above; any other
        // Parcelable throws ClassCastException.
        Bundle bundleState_ = ((Bundle) state_);
        Parcelable _superState = bundleState_.getParcelable(INSTANCE_STATE_KEY);
        // selectedCurrency is assigned before the parent's state is handed back to super.
        this.selectedCurrency = bundleState_.getString("selectedCurrency");
        super.onRestoreInstanceState(_superState);
    }
}
