// Stand-in for the MoPub AdMob adapter's GooglePlayServicesAdRenderer: keeps its MediaViewBinder; no ad is ever rendered.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    private final MediaViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
