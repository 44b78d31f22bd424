/*
 * Scheduled thread pool that runs one-shot delayed tasks and returns each as a FutureDisposable,
 * so a caller can cancel a pending task without handling the future itself.
 */
package com.smaato.sdk.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class DelayableScheduledExecutor extends ScheduledThreadPoolExecutor implements DelayableScheduler {
    
    DelayableScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    public final Disposable scheduleWithDelay(Runnable task, long timeout, TimeUnit unit) {
        // A null task fails here with a named message before anything is scheduled.
        if (task == null) {
            throw new NullPointerException("'task' specified as non-null is null");
        }

        return new FutureDisposable(
            this.schedule(
                task,
                timeout,
                unit));
    }
}
