/*
 * Wraps a scheduled future as a Disposable: disposing cancels the future, interrupting the task if
 * it is already running, and addTo registers it in a collection.
 */
package com.smaato.sdk.util;

import java.util.Collection;
import java.util.concurrent.ScheduledFuture;

public final class FutureDisposable implements Disposable {
    public final ScheduledFuture future;
    
    public FutureDisposable(ScheduledFuture future) {
        this.future = future;
    }
    
    @Override
    public void addTo(Collection<Disposable> disposables) {
        Disposables2.addTo(this, disposables);
    }
    
    @Override
    public final void dispose() {
        future.cancel(true);
    }
}
