/*
 * Runnable whose run forwards to one no-argument method of the held object, built only through the
 * static factory.
 */
package com.google.android.gms.ads.internal;

final class ReleaseTask implements Runnable {
    private final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv target;

    private ReleaseTask(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv adTaskHost) {
        this.target = adTaskHost;
    }

    static Runnable create(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv adTaskHost) {
        return new ReleaseTask(adTaskHost);
    }

    @Override
    public final void run() {
        this.target.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
