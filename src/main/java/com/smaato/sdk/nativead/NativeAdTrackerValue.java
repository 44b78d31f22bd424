/*
 * Immutable pair of a tracker type and its URL. The constructor rejects null for either one, so
 * equals and hashCode can dereference both without checks. Equality compares against any
 * NativeAdTracker through its getters. The hash uses the same multiply-by-1000003-then-XOR mixing
 * as the response value.
 */
package com.smaato.sdk.nativead;

final class NativeAdTrackerValue extends NativeAdTracker {
    private final TrackerType type;
    private final String url;

    NativeAdTrackerValue(TrackerType type, String url) {
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
    }

    @Override
    final String getUrl() {
        return this.url;
    }

    @Override
    final TrackerType getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof NativeAdTracker)) {
            NativeAdTracker e = (NativeAdTracker)other;
            // No null handling is needed here, because the constructor guarantees that both fields
            // are set.
            return (this.type.equals(e.getType())) && (this.url.equals(e.getUrl()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= this.url.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "NativeAdTracker{type=" + this.type + ", url=" + this.url + "}";
    }
}
