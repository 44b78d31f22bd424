/*
 * Wraps a thread's previous uncaught-exception handler so that each uncaught throwable is first
 * handed to a reporter object and then forwarded to the previous handler, if one was supplied.
 */
package com.google.android.gms.internal.ads;

final class Wwwwwwwwwwwwwwwwwwwwwwwwwx implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    private final Wwwwwwwwwwwwwwwwwwwwwwwwwwx Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    
    /**
     * defaultHandler may be null, in which case nothing runs after the reporter.
     */
    Wwwwwwwwwwwwwwwwwwwwwwwwwx(final Wwwwwwwwwwwwwwwwwwwwwwwwwwx reporter, final Thread.UncaughtExceptionHandler defaultHandler) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = reporter;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = defaultHandler;
    }
    
    @Override
    public final void uncaughtException(final Thread t, final Throwable e) {
        try {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(t, e);
        }
        catch (Throwable reportFailure) {
            // Catching Throwable keeps a failing reporter from replacing the original exception;
            // the failure is only logged and its details are dropped.
            Llll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("AdMob exception reporter failed reporting the exception.");
        }
        finally {
            // The previous handler always gets the exception, whether reporting worked or not.
            if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
                this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.uncaughtException(t, e);
            }
        }
    }
}
