/*
 * Creates a RigDeviceItemView row from code. The constructor runs init_, which fills the service
 * fields (preferences, formatter, nicehashApi, inflater) and registers the view for change
 * callbacks. build then forces onFinishInflate, which inflates item_rig_device into the view and
 * fires onViewChanged to look up every child view. The row's fields should only be used after
 * build returns.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds RigDeviceItemView from code: inflates its layout once, binds its views and assigns its services.
 */
public final class RigDeviceItemView_ extends RigDeviceItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation. It stays true for the life of the instance, so later
     * onFinishInflate calls only reach the parent.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RigDeviceItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A plain constructor skips the inflate step, so build is the entry point that leaves the
     * child view fields assigned.
     */
    public static RigDeviceItemView build(Context context) {
        RigDeviceItemView_ instance = new RigDeviceItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_rig_device, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registers with whichever notifier is current. So this instance's notifier
        // is swapped in first and the earlier one is put back at the end, which keeps later views
        // from landing on the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        preferences = new AppPreferences_(getContext());
        formatter = Formatter_.getInstance_(getContext());
        nicehashApi = NicehashApi_.getInstance_(getContext());
        // The inflater is fetched from this view's own context through the system service.
        inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the child's type in item_rig_device. A mismatch throws
        // ClassCastException here, and a missing id leaves the field null.
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        cpuNameTextView = ((TextView) hasViews.internalFindViewById(R.id.cpuNameTextView));
        statusTextView = ((TextView) hasViews.internalFindViewById(R.id.statusTextView));
        loadTextView = ((TextView) hasViews.internalFindViewById(R.id.loadTextView));
        labelLoadTextView = ((TextView) hasViews.internalFindViewById(R.id.labelLoadTextView));
        valuesContainer = ((View) hasViews.internalFindViewById(R.id.valuesContainer));
        algosChipGroup = ((ChipGroup) hasViews.internalFindViewById(R.id.algosChipGroup));
        algosHorizontalScrollView = ((View) hasViews.internalFindViewById(R.id.algosHorizontalScrollView));
        tempTextView = ((TextView) hasViews.internalFindViewById(R.id.tempTextView));
        labelHighestTempTextView = ((TextView) hasViews.internalFindViewById(R.id.labelHighestTempTextView));
        rpmTextView = ((TextView) hasViews.internalFindViewById(R.id.rpmTextView));
        labelRpmTextView = ((TextView) hasViews.internalFindViewById(R.id.labelRpmTextView));
        notificationButton = ((ImageButton) hasViews.internalFindViewById(R.id.notificationButton));
    }
}
