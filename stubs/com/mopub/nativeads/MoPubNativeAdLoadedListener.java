// Stand-in for MoPub MoPubNativeAdLoadedListener: told when an ad is placed or removed (never, as no ad loads).
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
