/*
 * Runnable that, when run, calls one no-argument method on the object given to its static factory.
 */
package com.google.android.gms.ads.internal;

final class PreloadTask implements Runnable {
    private final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv target;

    private PreloadTask(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv adTaskHost) {
        this.target = adTaskHost;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    static Runnable create(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv adTaskHost) {
        return new PreloadTask(adTaskHost);
    }

    @Override
    public final void run() {
        this.target.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
