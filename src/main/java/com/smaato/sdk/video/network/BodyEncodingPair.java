/*
 * Holds a downloaded response body together with its content-encoding value; the body must be
 * non-null, while the encoding is stored without any check.
 */
package com.smaato.sdk.video.network;

import com.smaato.sdk.core.util.Objects;

final class BodyEncodingPair {
    public final byte[] body;
    public final String contentEncoding;

    BodyEncodingPair(byte[] responseBody, String contentEncoding) {
        Objects.requireNonNull(responseBody, "Parameter responseBody cannot be null for BodyEncodingPair::new");
        this.body = responseBody;
        this.contentEncoding = contentEncoding;
    }
}
