/*
 * Holds the Application set by init and uses it to schedule a one-shot start of StartupActivity
 * through AlarmManager, so the launch can fire after the current process is gone. init must run
 * before launchApp.
 */
package com.dallatia.camviewplus.tv.util;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

/** Restarts the app at its start screen, e.g. after a crash ends the process. */
public final class LaunchHelper {
    private static Application app;

    private LaunchHelper() {
    }

    public static void init(Application application) {
        app = application;
    }

    /** Schedules StartupActivity to start in one second with bundle as the extra "extra_bundle". */
    public static void launchApp(Context context, Bundle bundle) {
        // The activity is named by a string and started in a new, cleared task.
        Intent intent = new Intent().setClassName(context, "com.dallatia.camviewplus.tv.ui.StartupActivity")
                .putExtra("extra_bundle", bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Built from app rather than context. FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE
        // stops the intent from being altered.
        PendingIntent pending = PendingIntent.getActivity(app, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
    }
}
