// Stand-in for Tencent mars xlog's com.tencent.mars.xlog.Log (not served here): writes through android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
