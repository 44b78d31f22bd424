// Stand-in for MoPub MoPubAdRenderer: a native-ad renderer registered on MoPubRecyclerAdapter (no ads are ever rendered).
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
