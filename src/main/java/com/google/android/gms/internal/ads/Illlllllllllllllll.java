/*
 * Wraps a Looper in a Handler that reports failures. Exceptions in message handling are passed to
 * a reporter. Any throwable from dispatch is logged and then rethrown.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.ads.internal.Wwwwwwwwwwwwwwwwwwv;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Illlllllllllllllll extends Handler {
    public Illlllllllllllllll(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only Exception is caught here, so Errors pass through to dispatchMessage.
        try {
            super.handleMessage(message);
        } catch (Exception th) {
            Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(th, "AdMobHandler.handleMessage");
        }
    }

    @Override
    public final void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Throwable th) {
            // Runs before the report line that uses the same singleton.
            Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwww(), th);
            // Rethrowing keeps the crash visible to the Looper after it has been logged.
            throw th;
        }
    }
}
