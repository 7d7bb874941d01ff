/*
 * Settings screen for the app, built on a PreferenceFragment that stores its values in the
 * shared-preferences file named by PREF_NAME. afterViews brings the switches and list summaries in
 * line with stored values, premium status and the system's battery-optimization exemption. The
 * remaining protected methods are preference callbacks: they request a data reload, refresh
 * home-screen widgets, clamp chart date ranges to a new load limit, or schedule the next
 * notification check. The doze switch uses a round trip through a system settings screen, finished
 * in onActivityResult.
 */
package net.ralteria.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;

import javax.annotation.Nullable;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.receiver.NotificationReceiver;
import net.ralteria.receiver.NotificationReceiver_;
import net.ralteria.utils.WidgetUtils;
import net.ralteria.widget.home.ProfitabilityWidgetProvider_;
import net.ralteria.widget.home.RigsWidgetProvider_;

import timber.log.Timber;

public class SettingsFragment
        extends PreferenceFragment {

    /**
     * Must be set before preferences are inflated so their values are read from and written to
     * this file.
     */
    private static String PREF_NAME = "AppPreferences";
    /**
     * Links the battery-optimization request in onRunInDozeModeSwitched to its result in
     * onActivityResult.
     */
    private static int DOZE_MODE_REQUEST_CODE = 2223;
    protected PowerManager powerManager;
    protected SwitchPreference ignoreDozeModeSwitcher;
    protected SwitchPreference rigDeviceNotMiningNotificationSwitcher;
    protected SwitchPreference tempExceedThresholdNotification;
    protected SwitchPreference notifyIfRigOrDeviceIsDisabled;
    protected ListPreference tempThresholdPreferences;
    protected NicehashApi nicehashApi;
    protected AppPreferences_ preferences;
    protected ListPreference loadDataLimit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the preference XML is added afterwards, so all preferences
        // use this file.
        getPreferenceManager().setSharedPreferencesName(PREF_NAME);
    }

    public void afterViews() {
        // Premium features open only when both flags are true; an unverified purchase counts as
        // non-premium.
        boolean isPremium = preferences.isPremiumCustomer().get() && preferences.isPurchasesVerified().get();

        // on Android 6+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The live system status wins over the stored flag, which is overwritten with it on
            // the next line.
            boolean ignoreBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName());

            ignoreDozeModeSwitcher.setChecked(ignoreBatteryOptimizations);
            preferences.runInDozeMode().put(ignoreBatteryOptimizations);
            if (ignoreBatteryOptimizations) {
                // Once exempt, the switch is locked on and the summary explains how to turn the
                // exemption off, since the app cannot revoke it itself.
                ignoreDozeModeSwitcher.setEnabled(false);
                ignoreDozeModeSwitcher.setSummary(R.string.labelHowToTurnOffDoze);
            } else {
                ignoreDozeModeSwitcher.setEnabled(isPremium);
            }
        } else { // on Android < 6
            // Below Android 6 there is no exemption to request, so the switch stays disabled
            // whatever the premium status.
            ignoreDozeModeSwitcher.setEnabled(false);
        }

        notifyIfRigOrDeviceIsDisabled.setEnabled(isPremium);
        rigDeviceNotMiningNotificationSwitcher.setEnabled(isPremium);
        tempExceedThresholdNotification.setEnabled(isPremium);
        tempThresholdPreferences.setEnabled(isPremium);
        // The threshold is read from stored preferences here; later edits update the summary
        // through onTempThresholdChange.
        tempThresholdPreferences.setSummary(
                getString(R.string.prefSummaryTempThreshold, String.valueOf(preferences.temperatureThreshold().get())));

        DateRange selectedDateRange = DateRange.toDateRange(preferences.loadDataLimit().get());

        loadDataLimit.setSummary(getString(R.string.prefSummaryLoadDataLimit, getString(selectedDateRange.getName())));
    }

    protected void onRunInDozeModeSwitched() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getActivity().getPackageName();

            // Does nothing when the app is already exempt; the switch is disabled in that state
            // anyway.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                // Stored flag and switch are reset to off until onActivityResult confirms the
                // exemption from the system.
                preferences.runInDozeMode().put(false);
                ignoreDozeModeSwitcher.setChecked(false);
                try {
                    // First tries the direct per-package request; if no activity handles it, falls
                    // back to the general battery-optimization list, then to the main settings
                    // screen.
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivityForResult(intent, DOZE_MODE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    try {
                        startActivityForResult(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), DOZE_MODE_REQUEST_CODE);
                    } catch (ActivityNotFoundException e2) {
                        // Started without a result, so onActivityResult does not run for this path
                        // and the switch keeps its reset state.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        Timber.e(e2, "Failed to request battery optimization, open setting activity");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (DOZE_MODE_REQUEST_CODE == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getActivity().getPackageName();
            // Re-checks the system rather than trusting the result code, since the user may leave
            // the dialog without choosing.
            boolean ignoreBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);

            ignoreDozeModeSwitcher.setChecked(ignoreBatteryOptimizations);
            // Enabled only while not exempt, matching the locked-on state set in afterViews.
            ignoreDozeModeSwitcher.setEnabled(!ignoreBatteryOptimizations);
            ignoreDozeModeSwitcher.setSummary(R.string.labelHowToTurnOffDoze);
        }
    }

    protected void onUsemBTCChange() {
        //to recalculate data for mBTC/BTC
        nicehashApi.requestDataReload();
    }

    protected void onUseBalanceInCurrency() {
        //to recalculate data for the selected balance currency
        nicehashApi.requestDataReload();
    }

    protected void onWidgetOpacityChange() {
        // Both widget kinds are redrawn so they pick up the new background setting.
        WidgetUtils.refreshWidget(getActivity(), ProfitabilityWidgetProvider_.class);
        WidgetUtils.refreshWidget(getActivity(), RigsWidgetProvider_.class);
    }

    protected void onTempThresholdChange(Preference pref, Object newValue) {
        // The change listener runs before the new value is stored, so the summary is built from
        // newValue rather than the preference; ListPreference supplies it as a String.
        tempThresholdPreferences.setSummary(getString(R.string.prefSummaryTempThreshold, (String) newValue));
    }

    protected void onLoadDataLimitChange(Preference pref, Object newValue) {
        // A non-numeric entry value would throw NumberFormatException here.
        long newLoadDataLimit = Long.valueOf((String) newValue);
        DateRange avgPayrateBalanceChartRange = DateRange.toDateRange(preferences.selectedDateRangeForAvgPayrateBalanceChart2().get());
        DateRange algorithmDetailsChartRange = DateRange.toDateRange(preferences.selectedDateRangeForAlgorithmDetailsChart2().get());

        // Any chart range longer than the new limit is shrunk to the range matching the limit,
        // stored by enum name; for example, if a chart range's time is 30 and the new limit is 7,
        // that chart is set to the range for 7, while a chart range of 7 or less is kept.
        if (avgPayrateBalanceChartRange.getTime() > newLoadDataLimit) {
            preferences.selectedDateRangeForAvgPayrateBalanceChart2().put(DateRange.toDateRange(newLoadDataLimit).name());
        }
        if (algorithmDetailsChartRange.getTime() > newLoadDataLimit) {
            preferences.selectedDateRangeForAlgorithmDetailsChart2().put(DateRange.toDateRange(newLoadDataLimit).name());
        }
        // Built from newValue for the same reason as in onTempThresholdChange.
        loadDataLimit.setSummary(getString(R.string.prefSummaryLoadDataLimit, getString(DateRange.toDateRange(newLoadDataLimit).getName())));
    }

    protected void onRigDeviceNotMiningNotificationClick(Preference pref, Object newValue) {
        // Only switching on schedules a check; switching off sends nothing from here.
        boolean enabled = (Boolean) newValue;
        if (enabled) {
            startBackgroundJob();
        }
    }

    protected void onTempExceedThresholdNotificationClick(Preference pref, Object newValue) {
        boolean enabled = (Boolean) newValue;
        if (enabled) {
            startBackgroundJob();
        }
    }

    private void startBackgroundJob() {
        // Explicit broadcast to the app's own receiver, asking it to schedule the next
        // notification check.
        Intent intent = new Intent(getActivity(), NotificationReceiver_.class);

        intent.setAction(NotificationReceiver.SCHEDULE_NEXT_NOTIFICATION_CHECK_ACTION);
        getActivity().sendBroadcast(intent);
    }
}
