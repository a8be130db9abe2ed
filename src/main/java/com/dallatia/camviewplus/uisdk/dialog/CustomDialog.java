/*
 * Wraps a platform Dialog built from the dialog_custom layout. The constructor fills in the title
 * and message, aligns the message by the given gravity, and sets up the confirm and cancel buttons
 * through one shared helper. innerDialog is public so callers can show, dismiss or tune the
 * dialog.
 */
package com.dallatia.camviewplus.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

/**
 * A title, a message and up to two buttons. A button with no text is hidden; a click runs the
 * button's listener (if any) and then closes the dialog.
 */
public class CustomDialog {
    public final Dialog innerDialog;

    public CustomDialog(Context context, String title, String message, int gravity, String confirm,
                        View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener, boolean cancelable) {
        innerDialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, because the platform rejects
        // feature requests once content is set.
        innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        innerDialog.setContentView(R.layout.dialog_custom);
        innerDialog.setCancelable(cancelable);
        ((TextView) innerDialog.findViewById(R.id.dialog_title)).setText(title);
        TextView messageView = innerDialog.findViewById(R.id.dialog_message);
        messageView.setText(message);
        messageView.setGravity(gravity);
        setButton(R.id.dialog_confirm, confirm, confirmListener);
        setButton(R.id.dialog_cancel, cancel, cancelListener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = innerDialog.findViewById(id);
        // Only null hides the button; an empty string still shows it.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The listener runs before dismiss, so it still sees the dialog open.
                listener.onClick(v);
            }
            innerDialog.dismiss();
        });
    }
}
