/*
 * A singleton uncaught-exception handler; context and defaultHandler must be set before a crash
 * happens. On a crash it writes and flushes the log, asks LaunchHelper to restart the app with a
 * launch_info bundle, and passes the exception on to defaultHandler when one is set.
 */
package com.dallatia.camviewplus.tv.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallatia.camviewplus.common.log.Logger;

/** Logs an uncaught exception, schedules a relaunch and hands the exception on to the saved handler. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.error("CrashHandler", "uncaught in " + thread.getName() + ": " + Log.getStackTraceString(e));
        // The log is flushed before anything else, so the entry is written out before the relaunch
        // is scheduled and the exception handed on.
        Logger.flush();
        Bundle bundle = new Bundle();
        bundle.putString("launch_info", "launch app by crash on " + CrashHandler.class.getName());
        LaunchHelper.launchApp(context, bundle);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
