/*
 * Reads the display width in pixels from the context's resources. The QR size is the integer
 * eighth of that width; for example, 1920 px gives 240.
 */
package com.dallatia.camviewplus.common.util;

import android.content.Context;

/** Screen-size helpers. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Side of the QR code shown on a device card: an eighth of the screen width. */
    public static int getQrCodeSize(Context context) {
        return getScreenWidth(context) / 8;
    }
}
