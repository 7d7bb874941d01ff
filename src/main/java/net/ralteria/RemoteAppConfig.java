/*
 * Wraps the shared Firebase Remote Config instance to report whether ads are enabled. True is the
 * in-app default until a fetched value is activated.
 */
package net.ralteria;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

/**
 * Settings the app takes from remote config, with the app's defaults until a fetch brings others.
 */
public class RemoteAppConfig {

    private static final String ADS_ENABLED = "ads_enabled";

    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Has to run before isAdsEnabled is relied on. Until a fetched value is activated, getBoolean
     * returns the true set here.
     */
    protected void afterInject() {
        remoteConfig.setDefaultsAsync(Collections.singletonMap(ADS_ENABLED, true));
    }

    public boolean isAdsEnabled() {
        return remoteConfig.getBoolean(ADS_ENABLED);
    }

    public boolean fetchAndActivate() {
        return remoteConfig.fetchAndActivate();
    }
}
