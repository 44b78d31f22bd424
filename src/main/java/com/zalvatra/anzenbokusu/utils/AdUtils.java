package com.zalvatra.anzenbokusu.utils;

/**
 * The app's ad policy: ads are shown to free users who have not removed them.
 */
public class AdUtils {

    public static boolean isAdEnabled() {
        return PremiumUtils.isFreeUser() && !SafePrefs.getSafeBoolean("remove_ads", false);
    }
}
