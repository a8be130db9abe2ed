/*
 * Process-wide singleton around one main-looper Handler. post delays each task by 100 ms, and
 * release removes every task still waiting on that handler, whoever posted it.
 */
package com.dallatia.camviewplus.common.task;

import android.os.Handler;
import android.os.Looper;

/** Runs posted tasks a little later on the main thread. */
public final class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.postDelayed(task, 100);
    }

    /** Drops every pending task. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
