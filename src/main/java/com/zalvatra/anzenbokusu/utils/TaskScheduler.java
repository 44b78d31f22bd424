package com.zalvatra.anzenbokusu.utils;

import unnamed.ApiException;
import unnamed.TaskQueue;

/**
 * Holds one lazily created queue shared by every caller.
 */
public class TaskScheduler {

    private static TaskQueue sTaskQueue;

    public static void enqueue(ApiException exception) {
        if (sTaskQueue == null) {
            sTaskQueue = new TaskQueue();
        }
        sTaskQueue.enqueue(exception);
    }

    /**
     * Does nothing if enqueue has never been called.
     */
    public static void cancel() {
        if (sTaskQueue != null) {
            sTaskQueue.cancelAll();
        }
    }
}
