// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.BuglyLog: Bugly keeps these lines to send with a crash
// report, which cannot be sent from here, so they only go to android.util.Log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    static int cacheSize;

    /** Size in bytes of the line cache sent with a report. */
    public static void setCache(int size) {
        // The size is only stored; no lines are cached.
        cacheSize = size;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
