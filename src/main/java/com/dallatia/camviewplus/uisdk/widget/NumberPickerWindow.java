/*
 * Shows a popup with a number picker and an OK button that hands the picked value to a
 * caller-supplied listener. The range and starting value are set on the picker before showAt,
 * which centres the window over the anchor's window.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * A popup with a number picker and an OK button; OK reports the picked value to the listener
 * given to showAt, which closes the window with dismiss().
 */
public class NumberPickerWindow extends PopupWindow {
    private final NumberPicker picker;
    private final Button okButton;

    public NumberPickerWindow(Context context, int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFF303030);
        picker = new NumberPicker(context);
        // Keeps the remote on the wheel instead of opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        content.addView(picker);
        content.addView(okButton);
        setContentView(content);
        // A focusable popup takes key input, so remote keys reach the picker and Back closes the
        // window.
        setFocusable(true);
    }

    public void setMinimumValue(int value) {
        picker.setMinValue(value);
    }

    public void setMaximumValue(int value) {
        picker.setMaxValue(value);
    }

    public void setPickerValue(int value) {
        picker.setValue(value);
    }

    public void showAt(View anchor, ValueSelectedListener listener) {
        // Each showAt replaces the previous listener; clicking OK does not itself dismiss the
        // window.
        okButton.setOnClickListener(v -> listener.onValueSelected(picker.getValue()));
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public interface ValueSelectedListener {
        void onValueSelected(int value);
    }
}
