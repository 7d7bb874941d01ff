/*
 * Subclass that wires the payrate and unpaid-balance chart widget. The constructor fills the
 * preference, API and formatter fields while this instance's own OnViewChangedNotifier is current,
 * which registers the instance as its listener. The first onFinishInflate inflates the layout into
 * the widget and fires that notifier, so onViewChanged binds each child view, attaches the two
 * button handlers and calls afterViews. Saved state nests the superclass state in a Bundle next to
 * selectedCurrency, and restoring unpacks both in the same layout.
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

public final class RigAveragePayrateUnpaidBalanceChartWidget_
    extends RigAveragePayrateUnpaidBalanceChartWidget
    implements HasViews, OnViewChangedListener
{

    /**
     * Stays true after the first inflation, so later onFinishInflate calls do not inflate the
     * layout again or bind the listeners twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Save and restore must use the same key, or the superclass state comes back null.
     */
    public final static String INSTANCE_STATE_KEY = "instanceState";

    public RigAveragePayrateUnpaidBalanceChartWidget_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, so an instance built in code is inflated and its views are
     * bound before it is returned.
     */
    public static RigAveragePayrateUnpaidBalanceChartWidget build(Context context) {
        RigAveragePayrateUnpaidBalanceChartWidget_ instance = new RigAveragePayrateUnpaidBalanceChartWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_payrate_unpaid_balance_line_chart, this);
            // This reaches onViewChanged only because init_ registered the instance on
            // onViewChangedNotifier_.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls where the inflation step is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one, so the registration two lines down lands
        // on it and not on a notifier shared with other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appPreferences = new AppPreferences_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        nicehashApi = NicehashApi_.getInstance_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        // Puts back the notifier that was current before, so objects built afterwards do not
        // register on this widget's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks that id, which is why both buttons are
        // null-checked before listeners are set.
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        subtitleTextView = hasViews.internalFindViewById(R.id.subtitleTextView);
        settingsButton = hasViews.internalFindViewById(R.id.settingsButton);
        widgetImageView = hasViews.internalFindViewById(R.id.widgetImageView);
        compactViewSwitcher = hasViews.internalFindViewById(R.id.compactViewSwitcher);
        lineChart = hasViews.internalFindViewById(R.id.lineChart);
        lineChartSeparator = hasViews.internalFindViewById(R.id.lineChartSeparator);
        resetChartButton = hasViews.internalFindViewById(R.id.resetChartButton);
        avgPayrateBTC = hasViews.internalFindViewById(R.id.avgPayrateBTC);
        avgPayrateCurrency = hasViews.internalFindViewById(R.id.avgPayrateCurrency);
        if (settingsButton!= null) {
            settingsButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RigAveragePayrateUnpaidBalanceChartWidget_.this.onSettingsButtonClick();
                }

            }
            );
        }
        if (resetChartButton!= null) {
            resetChartButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RigAveragePayrateUnpaidBalanceChartWidget_.this.resetChart();
                }

            }
            );
        }
        // Runs last, so afterViews can rely on every view field and both click handlers being set.
        afterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        Bundle _outState = new Bundle();
        // The superclass state is nested under INSTANCE_STATE_KEY so it can be handed back
        // unchanged on restore.
        _outState.putParcelable(INSTANCE_STATE_KEY, _superState);
        saveInstanceState(_outState);
        return _outState;
    }
    private void saveInstanceState(Bundle _outState) {
        _outState.putString("selectedCurrency", selectedCurrency);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the Parcelable came from onSaveInstanceState above; any other type
        // throws ClassCastException.
        Bundle _savedInstanceState = ((Bundle) state);
        Parcelable _superState = _savedInstanceState.getParcelable(INSTANCE_STATE_KEY);
        // This widget's own fields are restored before the superclass receives its nested state.
        restoreInstanceState(_savedInstanceState);
        super.onRestoreInstanceState(_superState);
    }

    private void restoreInstanceState(Bundle _savedInstanceState) {
        final Bundle extras = _savedInstanceState;
        if (extras!= null) {
            // A bundle without this key sets selectedCurrency to null.
            selectedCurrency = ((String) extras.getString("selectedCurrency"));
        }
    }

}
