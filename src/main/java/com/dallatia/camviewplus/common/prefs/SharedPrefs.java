/*
 * Thin static wrappers over one private SharedPreferences file named config. Every call looks the
 * file up again through the context. Every setter commits its single key with apply, which writes
 * to disk asynchronously but updates memory at once, so a read right after a put in the same
 * process already sees the new value.
 */
package com.dallatia.camviewplus.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings in the preferences file "config". */
public final class SharedPrefs {
    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** 0 when the key is absent. */
    public static long getLong(Context context, String key) {
        // A stored 0 and a missing key both read as 0.
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
