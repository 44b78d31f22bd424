/*
 * Bundles the link resolver and the event and beacon tracker creators that the player uses,
 * rejecting a null for any of the three at construction.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.deeplink.LinkResolver;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;

class PlayerDependencies {
    final LinkResolver linkResolver;
    final VastEventTrackerCreator eventTrackerCreator;
    final VastBeaconTrackerCreator beaconTrackerCreator;
    /**
     * Set to true in the only constructor, so it is true on every instance.
     */
    final boolean enabled;

    PlayerDependencies(LinkResolver linkResolver,
                       VastEventTrackerCreator vastEventTrackerCreator,
                       VastBeaconTrackerCreator beaconTrackerCreator) {
        this.linkResolver = Objects.requireNonNull(linkResolver);
        this.eventTrackerCreator = Objects.requireNonNull(vastEventTrackerCreator);
        this.beaconTrackerCreator = Objects.requireNonNull(beaconTrackerCreator);
        this.enabled = true;
    }
}
