/*
 * Static helper that adds a disposable to a caller-owned collection, failing with a named
 * exception when the collection is null.
 */
package com.smaato.sdk.util;

import java.util.Collection;

public final class Disposables2 {
    
    public static void addTo(Disposable self, Collection<Disposable> disposables) {
        if (disposables == null) {
            throw new NullPointerException("'disposables' specified as non-null is null");
        }

        disposables.add(self);
    }
}
