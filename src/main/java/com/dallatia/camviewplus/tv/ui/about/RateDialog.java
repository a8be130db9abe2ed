/*
 * Shows a rate prompt built on the shared dialog_custom layout with its message view hidden.
 * Callers set the public title, attach actions to the two buttons, call show(), and may then pass
 * the dialog to adjustWindow to size it. The title is copied into its view only inside show(), so
 * it must be set before that call.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;

/** Asks the user to rate the app: a title with a confirm and a cancel button. */
public final class RateDialog extends Dialog {
    public String title;

    public RateDialog(Activity activity) {
        super(activity);
        // Android needs window features requested before content is set, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        findViewById(R.id.dialog_message).setVisibility(View.GONE);
    }

    public void setConfirmButton(String text, Runnable action) {
        setButton(R.id.dialog_confirm, text, action);
    }

    public void setCancelButton(String text, Runnable action) {
        setButton(R.id.dialog_cancel, text, action);
    }

    /**
     * The listener only runs the action: a button click does not close the dialog unless the
     * action does so.
     */
    private void setButton(int id, String text, Runnable action) {
        Button button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        super.show();
    }

    /** Sizes the shown dialog to half the activity's width. */
    public static void adjustWindow(RateDialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a decor view 1920 px wide gives a dialog 960 px wide.
        params.width = activity.getWindow().getDecorView().getWidth() / 2;
        window.setAttributes(params);
    }
}
