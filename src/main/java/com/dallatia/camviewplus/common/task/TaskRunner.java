/*
 * Queues Runnables on one shared background thread, so tasks never overlap and a long task delays
 * every later one.
 */
package com.dallatia.camviewplus.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on one worker thread, in submission order. */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
