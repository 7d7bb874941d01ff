package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob listener: the stand-in ad never loads, so nothing calls it.
 */
public class AdListener {

    public void onAdLoaded() {
    }
}
