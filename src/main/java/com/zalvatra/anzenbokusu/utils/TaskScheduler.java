/*
 * Keeps one shared CompositeDisposable, made on first enqueue, so cancel can dispose every queued
 * subscription at once.
 */
package com.zalvatra.anzenbokusu.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TaskScheduler {

    private static CompositeDisposable sTaskQueue;

    public static void enqueue(Disposable exception) {
        if (sTaskQueue == null) {
            sTaskQueue = new CompositeDisposable();
        }
        sTaskQueue.add(exception);
    }

    public static void cancel() {
        if (sTaskQueue != null) {
            // clear disposes every item but keeps the container open for later enqueue calls.
            sTaskQueue.clear();
        }
    }
}
