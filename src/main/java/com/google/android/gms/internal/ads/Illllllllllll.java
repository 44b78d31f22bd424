/*
 * Holds three shared executors and submits work to them. The default pool keeps 2 core threads,
 * allows unbounded growth and removes idle extra threads after 10 seconds. The loader pool has 5
 * threads. The scheduled pool has 3 threads. Each pool gets its thread factory from a private
 * helper, keyed by a label. The two static submit methods send a Runnable or a Callable to the
 * default pool through its Xx wrapper. Tasks in this package choose between the default and loader
 * pools when they submit themselves.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Illllllllllll {
    /**
     * A SynchronousQueue stores no tasks, so each submission either goes to an idle thread or
     * starts a new one; with a maximum of Integer.MAX_VALUE, submissions are not rejected for lack
     * of threads.
     */
    public static final Xx Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww =
            Zzzzzzzzzzzzzzzzzzz.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10,
                    TimeUnit.SECONDS,
                    new SynchronousQueue(), Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Default")));
    public static final Xx Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public static final ScheduledExecutorService Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    static {
        // The LinkedBlockingQueue is unbounded, so a sixth concurrent task waits in the queue
        // rather than creating a sixth thread.
        ThreadPoolExecutor alsLoaderExecutor = new ThreadPoolExecutor(5, 5, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Loader"));
        // Without this, the 5 core threads would stay alive forever; with it, they end after 10
        // idle seconds and the pool can shrink to zero.
        alsLoaderExecutor.allowCoreThreadTimeOut(true);
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = Zzzzzzzzzzzzzzzzzzz.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(alsLoaderExecutor);
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new ScheduledThreadPoolExecutor(3, Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Schedule"));
    }

    /**
     * Used with the labels "Default", "Loader" and "Schedule", one for each pool.
     */
    private static ThreadFactory Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(final String name) {
        return new Illlllllllll(name);
    }

    /**
     * The receiver here is the default-pool field, not this method, because Java resolves the name
     * as a variable first.
     */
    public static Xxxxxx<?> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Runnable runnable) {
        return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(runnable);
    }

    public static <T> Xxxxxx<T> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Callable<T> callable) {
        return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(callable);
    }
}
