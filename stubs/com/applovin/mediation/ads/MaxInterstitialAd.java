// Stand-in for AppLovin MAX MaxInterstitialAd: never loads an ad; loadAd answers nothing (so callers retrying on failure stay idle) and isReady is false.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }
}
