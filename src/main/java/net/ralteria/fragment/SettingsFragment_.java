/*
 * Adds lifecycle wiring to SettingsFragment using AndroidAnnotations helpers. onCreate fills the
 * preferences, power manager and API collaborators, lets the superclass pick the
 * shared-preferences file, then inflates the settings XML; that inflation binds the preference
 * fields and attaches their change or click listeners. When the view is created, the fragment's
 * own notifier calls onViewChanged, which runs afterViews with every field already bound. Any
 * preference missing from the XML is left null and gets no listener.
 */
package net.ralteria.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends net.ralteria.fragment.SettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; init_ registers the fragment on it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean registry; lookups of an unknown class return null and a second put replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, java.lang.Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to cover init_, since registerOnViewChangedListener attaches to the current
        // notifier; the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, so the preference fields and listeners are ready before
        // onViewCreated triggers afterViews.
        addPreferencesFromResource(R.xml.settings);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, making lookups return null in those
        // windows.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback layout here; the PreferenceFragment supplies the view that hosts the
        // preference list.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(getActivity());
        // afterViews and the doze callbacks call this on Android 6 and later, so it must be set in
        // onCreate.
        powerManager = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE));
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and so to afterViews, which reads the fields bound in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsFragment_ .FragmentBuilder_ builder() {
        return new SettingsFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no view ids to bind; the preference fields were already set during onCreate.
        afterViews();
    }

    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        super.addPreferencesFromResource(preferencesResId);
        // Each lookup is by the key string resource; the cast throws ClassCastException if the XML
        // uses another preference type for that key.
        ignoreDozeModeSwitcher = ((SwitchPreference) findPreference(getString(R.string.prefKeyRunInDozeMode)));
        rigDeviceNotMiningNotificationSwitcher = ((SwitchPreference) findPreference(getString(R.string.prefKeyReceiveRigDeviceNotMiningNotification)));
        tempExceedThresholdNotification = ((SwitchPreference) findPreference(getString(R.string.prefKeyReceiveTempExceedThresholdNotification)));
        notifyIfRigOrDeviceIsDisabled = ((SwitchPreference) findPreference(getString(R.string.prefKeyNotifyIfRigOrDeviceIsDisabled)));
        tempThresholdPreferences = ((ListPreference) findPreference(getString(R.string.prefKeyTempThreshold)));
        loadDataLimit = ((ListPreference) findPreference(getString(R.string.prefKeyLoadDataLimit)));
        {
            Preference preference = findPreference(getString(R.string.prefKeyUsemBTC));
            // Preferences absent from the XML simply get no listener.
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onUsemBTCChange();
                        // Returning true lets the new value be stored; false would reject the
                        // change.
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = findPreference(getString(R.string.prefKeyBalanceCurrency));
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onUseBalanceInCurrency();
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = findPreference(getString(R.string.prefKeyWidgetBg));
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onWidgetOpacityChange();
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = tempThresholdPreferences;
            if (preference!= null) {
                // Reuses the field bound above, so this listener exists only when the threshold
                // list was found.
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onTempThresholdChange(preference, newValue);
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = loadDataLimit;
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onLoadDataLimitChange(preference, newValue);
                        // Returns true after the clamping in onLoadDataLimitChange, so the new
                        // limit is still stored.
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = rigDeviceNotMiningNotificationSwitcher;
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onRigDeviceNotMiningNotificationClick(preference, newValue);
                        // The callback receives the new Boolean; only a switch to on schedules a
                        // check.
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = tempExceedThresholdNotification;
            if (preference!= null) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onTempExceedThresholdNotificationClick(preference, newValue);
                        return true;
                    }

                }
                );
            }
        }
        {
            Preference preference = ignoreDozeModeSwitcher;
            if (preference!= null) {
                // A click listener rather than a change listener, so it runs on every tap; the
                // handler decides from the system exemption status, not from the switch state.
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {


                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        onRunInDozeModeSwitched();
                        return true;
                    }

                }
                );
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsFragment_ .FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // Copies the builder's accumulated arguments onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
