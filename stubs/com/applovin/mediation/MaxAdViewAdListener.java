// Stand-in for AppLovin MAX MaxAdViewAdListener: the callbacks of a banner ad.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
