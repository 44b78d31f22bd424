/*
 * Callable that reads cookies from a CookieManager obtained through a static accessor, passing it
 * a value reached through the held host.
 */
package com.google.android.gms.ads.internal;

import android.webkit.CookieManager;

import java.util.concurrent.Callable;

final class CookieFetcher implements Callable {
    private final Wwwwwwwwwwwwwwwv host;

    CookieFetcher(Wwwwwwwwwwwwwwwv adWebHost) {
        this.host = adWebHost;
    }

    @Override
    public final Object call() throws Exception {
        CookieManager cookieManager = Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwww()
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.host.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww);
        // A null manager yields an empty string instead of a null dereference.
        return cookieManager != null ? cookieManager.getCookie("googleads.g.doubleclick.net") : "";
    }
}
