/*
 * Adds to the payrate and unpaid-balance chart widget its layout, injected dependencies, view
 * bindings, click handlers and saved currency. The constructor injects preferences, the API and
 * the formatter. build then inflates the layout, and the instance's notifier calls onViewChanged.
 * That call binds the fields, attaches the button handlers and runs afterViews last. Saved state
 * nests the parent's state inside a Bundle together with selectedCurrency, and restoring unwraps
 * it in reverse.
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

public final class AveragePayrateUnpaidBalanceChartWidget_
        extends AveragePayrateUnpaidBalanceChartWidget
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key under which the parent's own saved state is nested; onRestoreInstanceState reads
     * the same key back.
     */
    public final static String INSTANCE_STATE_KEY = "instanceState";

    /**
     * Set on the first onFinishInflate so a repeated call neither inflates the layout again nor
     * rebinds views and handlers.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: inflation fires it so onViewChanged runs for this widget only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AveragePayrateUnpaidBalanceChartWidget_(Context context) {
        super(context);
        init_();
    }

    /**
     * Way to create the widget in code. The constructor alone leaves the views unbound, so
     * onFinishInflate is called here to inflate and bind before the instance is returned.
     */
    public static AveragePayrateUnpaidBalanceChartWidget build(Context context) {
        AveragePayrateUnpaidBalanceChartWidget_ instance = new AveragePayrateUnpaidBalanceChartWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent, so the ids looked up in onViewChanged are
            // children of the widget.
            inflate(getContext(), R.layout.widget_payrate_unpaid_balance_line_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including calls skipped by the guard.
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own so that
        // registerOnViewChangedListener below attaches this widget to it. The previous notifier is
        // put back at the end so any enclosing construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned in the constructor, before inflation, so they are ready when
        // afterViews runs.
        appPreferences = new AppPreferences_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        nicehashApi = NicehashApi_.getInstance_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type for an id fails with ClassCastException
        // at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id; a cast fails only if the view has a
        // different type.
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        subtitleTextView = (TextView) hasViews.internalFindViewById(R.id.subtitleTextView);
        settingsButton = (ImageButton) hasViews.internalFindViewById(R.id.settingsButton);
        widgetImageView = (ImageView) hasViews.internalFindViewById(R.id.widgetImageView);
        compactViewSwitcher = (SwitchCompat) hasViews.internalFindViewById(R.id.compactViewSwitcher);
        lineChart = (LineChart) hasViews.internalFindViewById(R.id.lineChart);
        lineChartSeparator = (FrameLayout) hasViews.internalFindViewById(R.id.lineChartSeparator);
        resetChartButton = (Button) hasViews.internalFindViewById(R.id.resetChartButton);
        avgPayrateBTC = (TextView) hasViews.internalFindViewById(R.id.avgPayrateBTC);
        avgPayrateCurrency = (TextView) hasViews.internalFindViewById(R.id.avgPayrateCurrency);
        {
            // The handler is attached only when the button exists, so a layout without it simply
            // has no click action.
            View view = hasViews.internalFindViewById(R.id.settingsButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AveragePayrateUnpaidBalanceChartWidget_.this.onSettingsButtonClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.resetChartButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AveragePayrateUnpaidBalanceChartWidget_.this.resetChart();
                    }
                });
            }
        }
        // Runs last so chart styling and the first data load see every bound field.
        afterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        Bundle bundleState_ = new Bundle();
        // The parent's state is stored unchanged so its restore logic later gets back exactly what
        // it produced.
        bundleState_.putParcelable(INSTANCE_STATE_KEY, _superState);
        saveInstanceState(bundleState_);
        return bundleState_;
    }

    private void saveInstanceState(Bundle bundleState_) {
        bundleState_.putString("selectedCurrency", this.selectedCurrency);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state_) {
        // Assumes the state came from onSaveInstanceState above; any other Parcelable throws
        // ClassCastException.
        Bundle bundleState_ = ((Bundle) state_);
        Parcelable _superState = bundleState_.getParcelable(INSTANCE_STATE_KEY);
        // A missing key leaves selectedCurrency null.
        this.selectedCurrency = bundleState_.getString("selectedCurrency");
        // Only the unwrapped state is passed up, since the parent cannot read the Bundle wrapper.
        super.onRestoreInstanceState(_superState);
    }
}
