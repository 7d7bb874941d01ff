package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (a service that is not to be had here): it fetches nothing
 * and answers the app's defaults.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
    }

    /** Nothing can be fetched, so nothing new is activated. */
    public boolean fetchAndActivate() {
        return false;
    }

    public synchronized boolean getBoolean(String key) {
        // Only a Boolean true counts; Firebase also reads the string "true" as true.
        return Boolean.TRUE.equals(defaults.get(key));
    }
}
