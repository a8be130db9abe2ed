/*
 * Static helpers that build a CustomDialog, show it at once and return it so the caller can
 * dismiss it later. Every overload funnels into the nine-argument form, which is the only place a
 * dialog is created.
 */
package com.dallatia.camviewplus.uisdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Shows a CustomDialog. Omitted: gravity (centered message), the cancel button and cancelable
 * (true). A null cancel text shows no cancel button.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Confirm-only form: the cancel text and listener are null, so the cancel button is hidden.
     * The message is centered.
     */
    public static CustomDialog showDialog(Context context, String title, String message, String confirm,
                                          View.OnClickListener confirmListener, boolean cancelable) {
        return showDialog(context, title, message, Gravity.CENTER, confirm, confirmListener, null, null, cancelable);
    }

    /**
     * Two-button form that always passes cancelable as true, with a centered message.
     */
    public static CustomDialog showDialog(Context context, String title, String message, String confirm,
                                          View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener) {
        return showDialog(context, title, message, Gravity.CENTER, confirm, confirmListener, cancel, cancelListener, true);
    }

    /**
     * Two-button form with a centered message; whether the dialog is cancelable is left to the
     * caller.
     */
    public static CustomDialog showDialog(Context context, String title, String message, String confirm,
                                          View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener,
                                          boolean cancelable) {
        return showDialog(context, title, message, Gravity.CENTER, confirm, confirmListener, cancel, cancelListener, cancelable);
    }

    public static CustomDialog showDialog(Context context, String title, String message, int gravity, String confirm,
                                          View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener,
                                          boolean cancelable) {
        CustomDialog dialog = new CustomDialog(context, title, message, gravity, confirm, confirmListener, cancel, cancelListener, cancelable);
        // The dialog is shown before it is returned, so callers always receive one that is already
        // visible.
        dialog.innerDialog.show();
        return dialog;
    }
}
