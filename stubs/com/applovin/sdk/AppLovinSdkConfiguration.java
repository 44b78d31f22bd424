// Stand-in for AppLovin AppLovinSdkConfiguration: the (empty) configuration passed to the initialization listener.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
