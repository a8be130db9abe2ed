// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: the remote crash-reporting service cannot
// be reached here, so this keeps what it is given and sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    static String appId;
    static boolean debug;
    static boolean developmentDevice;
    static boolean enabled = true;
    static UserStrategy userStrategy;
    static final Map<String, String> userData = new HashMap<>();

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        // Only stores the arguments; unlike Bugly, no crash handler is installed, so the
        // strategy's callback is never called.
        CrashReport.appId = appId;
        debug = isDebug;
        userStrategy = strategy;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void enableBugly(boolean enable) {
        // Only sets a flag; unlike Bugly, nothing is switched on or off.
        enabled = enable;
    }

    public static class UserStrategy {
        String appChannel;
        CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    /** Told of a crash before it is reported; crashType 0 Java crash, 1 caught exception, 2 native, 4 ANR, 7 block. */
    public static class CrashHandleCallback {
        /** Extra key/value data for the report, or null. */
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
