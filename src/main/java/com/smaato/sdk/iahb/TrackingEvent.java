/*
 * Immutable tracking record of timestamp, name and value, built with AutoValue, where buildOrNull
 * returns null instead of throwing when a property is missing.
 */
package com.smaato.sdk.iahb;

import com.google.auto.value.AutoValue;

@AutoValue
@AutoValue.CopyAnnotations
abstract class TrackingEvent {

    abstract long getTimestamp();

    abstract String getName();

    abstract String getValue();

    @AutoValue.Builder
    static abstract class TrackingEventBuilder {

        abstract TrackingEvent build();

        final TrackingEvent buildOrNull() {
            try {
                return build();
            } catch (IllegalStateException exception) {
                return null;
            }
        }
    }
}
