// Stand-in for MoPub MoPubNativeAdPositioning: where ads would go in a stream (server-side positioning; no ads are placed).
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static class MoPubServerPositioning {
        public MoPubServerPositioning() {
        }
    }
}
