/*
 * Immutable AutoValue value holding a token string and a Payload as its configuration.
 */
package com.smaato.sdk.iahb;

import com.google.auto.value.AutoValue;

@AutoValue
@AutoValue.CopyAnnotations
abstract class Request2 {

    abstract String getToken();

    abstract Payload getConfig();

    @AutoValue.Builder
    static abstract class RequestBuilder {

    }
}
