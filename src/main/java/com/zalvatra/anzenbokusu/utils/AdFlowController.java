package com.zalvatra.anzenbokusu.utils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdHiddenEvent;
import unnamed.Logger;

/**
 * Steps of the ad flow: marks that the first interstitial after the main screen was passed, and
 * hides the ads once the account no longer gets them.
 */
public class AdFlowController {

    public static void LogPassedMainFirst() {
        Logger.d("passed main first ad");
        SafePrefs.putSafeBoolean("passed_main_first", true);
    }

    public static void refresh() {
        if (!AdUtils.isAdEnabled()) {
            EventBus.getDefault().post(new AdHiddenEvent());
        }
    }
}
