/*
 * Names each stored setting with its key and default, and hands out typed field objects over the
 * one SharedPreferences file opened in the constructor. Callers read a value with get() on the
 * returned field, as MyAddressActivity does with getMinerAddress(). Each accessor only passes its
 * key and default to the helper, so this object holds no state beyond the preferences it wraps. A
 * default applies only while its key is absent from the file. The keys must stay exactly as
 * written: a renamed key leaves the stored value under the old name, and the accessor falls back
 * to its default.
 */
package net.ralteria;

import android.content.Context;

import java.util.HashSet;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

/**
 * The app's preferences, one field per key, all in the file "AppPreferences" that the settings
 * screen writes too. The int and long fields also read a number stored as a String, which is how
 * the settings screen's lists store theirs.
 */
public final class AppPreferences_
    extends SharedPreferencesHelper
{

    /**
     * Mode 0 equals Context.MODE_PRIVATE.
     */
    public AppPreferences_(Context context) {
        super(context.getSharedPreferences("AppPreferences", 0));
    }

    public StringSetPrefField activeProfitabilityAppWidgets() {
        return stringSetField("activeProfitabilityAppWidgets", new HashSet<String>());
    }

    public StringSetPrefField activeRigAppWidgets() {
        return stringSetField("activeRigAppWidgets", new HashSet<String>());
    }

    public StringPrefField apiKey() {
        return stringField("apiKey", "");
    }

    public StringPrefField apiSecret() {
        return stringField("apiSecret", "");
    }

    public StringPrefField appVersion() {
        return stringField("appVersion", "");
    }

    public BooleanPrefField compactAlgorithmDetailsChart() {
        return booleanField("compactAlgorithmDetailsChart", false);
    }

    public BooleanPrefField compactAvgPayrateBalanceChart() {
        return booleanField("compactAvgPayrateBalanceChart", false);
    }

    public BooleanPrefField displayBalanceInCurrency() {
        return booleanField("displayBalanceInCurrency", false);
    }

    public BooleanPrefField displayPendingPurchasesDialog() {
        return booleanField("displayPendingPurchasesDialog", true);
    }

    public BooleanPrefField displayProVersionActivationDialog() {
        return booleanField("displayProVersionActivationDialog", true);
    }

    /**
     * MyAddressActivity treats an empty value here as no current miner yet, which makes the next
     * miner it saves the current one.
     */
    public StringPrefField getMinerAddress() {
        return stringField("getMinerAddress", "");
    }

    public StringPrefField getMinerName() {
        return stringField("getMinerName", "");
    }

    /**
     * With nothing stored, readers get "USD".
     */
    public StringPrefField getSelectedCurrency() {
        return stringField("getSelectedCurrency", "USD");
    }

    public BooleanPrefField hideDevices() {
        return booleanField("hideDevices", false);
    }

    public BooleanPrefField hideWithoutBalanceSwitcher() {
        return booleanField("hideWithoutBalanceSwitcher", false);
    }

    /**
     * MyAddressActivity lets a user store more than one miner only when this flag and
     * isPurchasesVerified are both true.
     */
    public BooleanPrefField isPremiumCustomer() {
        return booleanField("isPremiumCustomer", false);
    }

    /**
     * On its own this flag unlocks nothing in MyAddressActivity; isPremiumCustomer must also be
     * true.
     */
    public BooleanPrefField isPurchasesVerified() {
        return booleanField("isPurchasesVerified", false);
    }

    public LongPrefField loadDataLimit() {
        return longField("loadDataLimit", 604800000L);
    }

    public IntPrefField notificationCheckIntervalInSeconds() {
        return intField("notificationCheckIntervalInSeconds", 300);
    }

    public BooleanPrefField notifyIfRigOrDeviceIsDisabled() {
        return booleanField("notifyIfRigOrDeviceIsDisabled", false);
    }

    public StringPrefField orgId() {
        return stringField("orgId", "");
    }

    public BooleanPrefField receiveRigDeviceNotMiningNotification() {
        return booleanField("receiveRigDeviceNotMiningNotification", false);
    }

    public BooleanPrefField receiveTempExceedThresholdNotification() {
        return booleanField("receiveTempExceedThresholdNotification", false);
    }

    public StringSetPrefField rigsDevicesExcludedFromNotifications() {
        return stringSetField("rigsDevicesExcludedFromNotifications", new HashSet<String>());
    }

    public BooleanPrefField runInDozeMode() {
        return booleanField("runInDozeMode", false);
    }

    public StringPrefField selectedDateRangeForAlgorithmDetailsChart2() {
        return stringField("selectedDateRangeForAlgorithmDetailsChart2", "Day1");
    }

    public StringPrefField selectedDateRangeForAvgPayrateBalanceChart2() {
        return stringField("selectedDateRangeForAvgPayrateBalanceChart2", "Day1");
    }

    public StringSetPrefField smallCache() {
        return stringSetField("smallCache", new HashSet<String>());
    }

    /**
     * True by default, so algorithms sort ascending until the user changes it.
     */
    public BooleanPrefField sortAlgosAsc() {
        return booleanField("sortAlgosAsc", true);
    }

    /**
     * Stored as plain strings, so any reader must compare against exactly these spellings, such as
     * "Alphabetically" or "AlgoName".
     */
    public StringPrefField sortRigBy() {
        return stringField("sortRigBy", "Alphabetically");
    }

    public StringPrefField sortWorkerBy() {
        return stringField("sortWorkerBy", "AlgoName");
    }

    public IntPrefField temperatureThreshold() {
        return intField("temperatureThreshold", 80);
    }

    public BooleanPrefField usemBTC() {
        return booleanField("usemBTC", false);
    }

    /**
     * The default is the name "bg_widget" as a string, not a resource id, so readers have to
     * resolve it themselves.
     */
    public StringPrefField widgetBg() {
        return stringField("widgetBg", "bg_widget");
    }
}
