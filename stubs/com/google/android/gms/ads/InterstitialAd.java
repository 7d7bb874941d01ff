package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial (an ad service): loads nothing and shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
