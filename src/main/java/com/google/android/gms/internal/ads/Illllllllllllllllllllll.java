/*
 * Adapts an abstract task to a Runnable. It records the executing thread before running the task
 * body, so a cancel can interrupt it.
 */
package com.google.android.gms.internal.ads;

final class Illllllllllllllllllllll implements Runnable {
    private final Illlllllllllllllllllllll Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Illllllllllllllllllllll(Illlllllllllllllllllllll abstractTask) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = abstractTask;
    }

    @Override
    public final void run() {
        // This must happen before the body runs; otherwise a cancel issued mid-run would find no
        // thread to interrupt.
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_3 = Thread.currentThread();
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
