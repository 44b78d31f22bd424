/*
 * Immutable event-plus-message value built through an AutoValue builder, where an incomplete build
 * yields null instead of an exception.
 */
package com.smaato.sdk.iahb;

import com.google.auto.value.AutoValue;
import com.smaato.sdk.log.Logger;

@AutoValue
@AutoValue.CopyAnnotations
abstract class Payload {

    abstract TrackingEvent getEvent();

    abstract String getMessage();

    @AutoValue.Builder
    static abstract class PayloadBuilder {

        abstract Payload build();

        final Payload buildOrNull() {
            try {
                return build();
            } catch (IllegalStateException exception) {
                Logger.e(exception.getMessage());
                return null;
            }
        }
    }
}
