package com.zalvatra.anzenbokusu.utils;

/**
 * The ad-unit ids of the app's ad slots, and the bookkeeping of ad clicks (count and time of the
 * last click).
 */
public class AdUnitIds {
    private static final String BANNER = "anzenbokusu_banner";
    private static final String INTERSTITIAL = "anzenbokusu_interstitial";
    private static final String NATIVE = "anzenbokusu_native";

    public static String getBannerAdUnitId() {
        return BANNER;
    }

    public static String getInterstitialAdUnitId() {
        return INTERSTITIAL;
    }

    public static String getNativeAdUnitId() {
        return NATIVE;
    }

    public static void recordAdClick() {
        SafePrefs.putSafeInt("ad_click_count", SafePrefs.getSafeInt("ad_click_count", 0) + 1);
        SafePrefs.putSafeLong("latest_ad_click_time", System.currentTimeMillis());
    }
}
