/*
 * Static logger that sends every message to logcat and, once init has opened a file, also appends
 * a timestamped line to one shared BufferedWriter. All file work runs under the class lock, which
 * also guards the shared SimpleDateFormat. Lines reach disk only when the buffer fills, when flush
 * is called, or when init closes the old writer. Before init, or after a failed open, only logcat
 * receives messages.
 */
package com.dallatia.camviewplus.common.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** App log: every line goes to logcat and, after init, is buffered into logDir/appName.log. */
public final class Logger {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static BufferedWriter writer;

    private Logger() {
    }

    public static synchronized void init(Context context, String appName, String logDir) {
        try {
            // Calling init again first closes the previous file, which also flushes it, and then
            // opens the new one.
            if (writer != null) {
                writer.close();
            }
            new File(logDir).mkdirs();
            // The FileWriter opens in append mode, so lines from earlier runs are kept.
            writer = new BufferedWriter(new FileWriter(new File(logDir, appName + ".log"), true));
        } catch (IOException e) {
            Log.w("Logger", "log file not opened: " + e);
        }
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** Writes buffered lines to the file, e.g. before the process dies. */
    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private static synchronized void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        if (writer != null) {
            try {
                // The level letter is indexed from Log.VERBOSE, which is 2. For example, Log.WARN
                // is 5, and 5 - 2 = 3 picks 'W'.
                writer.write(TIME.format(new Date()) + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
