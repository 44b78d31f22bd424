/*
 * Immutable AutoValue description of a parsed native ad: its trackers, URL, link, HTTP headers and
 * assets. Instances are built through Builder. defaultBuilder presets empty headers and trackers,
 * and toBuilder copies every property, so a caller such as the fetcher can replace one field and
 * rebuild.
 */
package com.smaato.sdk.nativead;

import com.google.auto.value.AutoValue;
import com.smaato.sdk.net.Headers;

import java.util.Collections;
import java.util.List;

@AutoValue.CopyAnnotations
@AutoValue
abstract class NativeAdResponse {

    abstract List<NativeAdTracker> getTrackers();

    abstract String getUrl();

    abstract NativeAdLink getLink();

    abstract Headers getHeaders();

    abstract NativeAdAssets getAssets();

    /**
     * toBuilder starts from defaultBuilder but overwrites both presets, so all five properties
     * come from this instance.
     */
    final Builder toBuilder() {
        return defaultBuilder()
                .setTrackers(getTrackers())
                .setUrl(getUrl())
                .setLink(getLink())
                .setHeaders(getHeaders())
                .setAssets(getAssets());
    }

    @AutoValue.Builder
    abstract static class Builder {

        abstract Builder setTrackers(List<NativeAdTracker> value);

        abstract Builder setUrl(String value);

        abstract Builder setLink(NativeAdLink value);

        abstract Builder setHeaders(Headers value);

        abstract Builder setAssets(NativeAdAssets value);

        abstract NativeAdResponse build();
    }

    /**
     * Because of these presets, a response parsed without trackers or headers still builds. URL,
     * link and assets must be set before build, or AutoValue's build throws.
     */
    static Builder defaultBuilder() {
        return new AutoValue_NativeAdResponse.Builder()
                .setHeaders(Headers.empty())
                .setTrackers(Collections.<NativeAdTracker>emptyList());
    }

    /**
     * One shared instance with an empty URL, an empty link, default assets, and the same empty
     * headers and trackers as defaultBuilder.
     */
    private static final NativeAdResponse EMPTY = defaultBuilder()
            .setHeaders(Headers.empty())
            .setLink(NativeAdLink.create("", Collections.emptyList()))
            .setAssets(NativeAdAssets.builder().build())
            .setTrackers(Collections.<NativeAdTracker>emptyList())
            .setUrl("")
            .build();

    static NativeAdResponse empty() {
        return EMPTY;
    }

}
