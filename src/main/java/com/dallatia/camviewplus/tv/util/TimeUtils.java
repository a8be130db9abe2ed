/*
 * Parses the playback time format, building a new SimpleDateFormat on each call instead of sharing
 * that class, which is not thread-safe.
 */
package com.dallatia.camviewplus.tv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Time text helpers. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** "yyyy-MM-dd HH:mm:ss" (local time) to epoch milliseconds; 0 when the text does not parse. */
    public static long parseTime(String time) {
        try {
            // Only ParseException is caught; null input is not turned into 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
