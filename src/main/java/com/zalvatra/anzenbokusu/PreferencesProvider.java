package com.zalvatra.anzenbokusu;

import com.crossbowffs.remotepreferences.RemotePreferenceProvider;

/**
 * Serves the "share_privacy_safe" preferences that SafePrefs reads through RemotePreferences.
 */
public class PreferencesProvider extends RemotePreferenceProvider {

    public PreferencesProvider() {
        super("com.zalvatra.anzenbokusu.preferences", new String[]{"share_privacy_safe"});
    }
}
