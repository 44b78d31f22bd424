/*
 * Holds one parsed native ad response: its link, assets, tracker list, response headers and an
 * optional privacy URL, exposed through getters that override NativeAdResponse. Instances are made
 * only by the nested Builder. Its setters reject null for the four required parts, and build()
 * reports every required part that was never set in one exception. equals accepts any
 * NativeAdResponse and compares it through its getters. hashCode mixes the same five values, so
 * the two stay consistent.
 */
package com.smaato.sdk.nativead;

import com.smaato.sdk.net.Headers;

import java.util.List;

final class NativeAdResponseValue extends NativeAdResponse {
    private final NativeAdLink link;
    private final NativeAdAssets assets;
    private final List<NativeAdTracker> trackers;
    private final Headers headers;
    /**
     * The only field that may be null; build() does not check it, and equals, hashCode and
     * toString all handle null.
     */
    private final String privacyUrl;

    /**
     * Private, so the only way in is Builder.build(), which has already ensured that link, assets,
     * trackers and headers are non-null.
     */
    private NativeAdResponseValue(NativeAdLink link, NativeAdAssets assets, List<NativeAdTracker> trackers, Headers headers, String privacyUrl) {
        this.link = link;
        this.assets = assets;
        this.trackers = trackers;
        this.headers = headers;
        this.privacyUrl = privacyUrl;
    }

    @Override
    final List<NativeAdTracker> getTrackers() {
        return this.trackers;
    }

    @Override
    final String getUrl() {
        return this.privacyUrl;
    }

    @Override
    final NativeAdLink getLink() {
        return this.link;
    }

    @Override
    final Headers getHeaders() {
        return this.headers;
    }

    @Override
    final NativeAdAssets getAssets() {
        return this.assets;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any NativeAdResponse subtype can be equal to this one, because the comparison goes
        // through its getters rather than through this class's fields.
        if ((other instanceof NativeAdResponse)) {
            NativeAdResponse e = (NativeAdResponse)other;
            return (this.link.equals(e.getLink())) &&
                    (this.assets.equals(e.getAssets())) &&
                    (this.trackers.equals(e.getTrackers())) &&
                    (this.headers.equals(e.getHeaders())) &&
                    (this.privacyUrl == null ? e.getUrl() == null : this.privacyUrl.equals(e.getUrl()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash,
        // letting int overflow wrap; a null privacyUrl contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= this.link.hashCode();
        h *= 1000003;
        h ^= this.assets.hashCode();
        h *= 1000003;
        h ^= this.trackers.hashCode();
        h *= 1000003;
        h ^= this.headers.hashCode();
        h *= 1000003;
        h ^= this.privacyUrl == null ? 0 : this.privacyUrl.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "NativeAdResponse{link=" + this.link + ", assets=" + this.assets + ", trackers=" + this.trackers + ", headers=" + this.headers + ", privacyUrl=" + this.privacyUrl + "}";
    }

    static final class Builder extends NativeAdResponse.Builder {
        private NativeAdLink link;
        private NativeAdAssets assets;
        private List<NativeAdTracker> trackers;
        private Headers headers;
        private String privacyUrl;

        @Override
        final NativeAdResponse build() {
            // Collects the names of unset properties, each with a leading space; for example, with
            // link and headers unset the message becomes "Missing required properties: link
            // headers".
            String missing = "";
            if (this.link == null) {
                missing = missing + " link";
            }
            if (this.assets == null) {
                missing = missing + " assets";
            }
            if (this.trackers == null) {
                missing = missing + " trackers";
            }
            if (this.headers == null) {
                missing = missing + " headers";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // privacyUrl is passed as-is and may be null.
            return new NativeAdResponseValue(this.link, this.assets, this.trackers, this.headers, this.privacyUrl);
        }

        @Override
        final NativeAdResponse.Builder setUrl(String url) {
            // There is no null check, so passing null clears a URL set earlier.
            this.privacyUrl = url;
            return this;
        }

        @Override
        final NativeAdResponse.Builder setLink(NativeAdLink link) {
            // Each required setter throws at once on null, so build()'s null checks only catch
            // setters that were never called.
            if (link == null) {
                throw new NullPointerException("Null link");
            }
            this.link = link;
            return this;
        }

        @Override
        final NativeAdResponse.Builder setHeaders(Headers headers) {
            if (headers == null) {
                throw new NullPointerException("Null headers");
            }
            this.headers = headers;
            return this;
        }

        @Override
        final NativeAdResponse.Builder setAssets(NativeAdAssets assets) {
            if (assets == null) {
                throw new NullPointerException("Null assets");
            }
            this.assets = assets;
            return this;
        }

        @Override
        final NativeAdResponse.Builder setTrackers(List<NativeAdTracker> trackers) {
            if (trackers == null) {
                throw new NullPointerException("Null trackers");
            }
            // The list reference is stored without a copy, so later changes the caller makes to
            // that list show up in the built response.
            this.trackers = trackers;
            return this;
        }
    }
}
