// Stand-in for AppLovin AppLovinSdkSettings: the muted and verbose-logging flags, kept and not used.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean muted;
    private boolean verboseLogging;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

}
