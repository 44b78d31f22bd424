// Stand-in for AppLovin MAX MaxAd: an ad handed to listeners (never, as no ad loads).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
