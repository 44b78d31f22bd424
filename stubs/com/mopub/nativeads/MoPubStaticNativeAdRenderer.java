// Stand-in for MoPub MoPubStaticNativeAdRenderer: keeps the ViewBinder it was given; no ad is ever rendered.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
