/*
 * Checked exception built from a message alone, with no cause.
 */
package com.smaato.sdk.video.vast.parser;

final class VastParseException extends Exception {
    VastParseException(String message) {
        super(message);
    }
}
