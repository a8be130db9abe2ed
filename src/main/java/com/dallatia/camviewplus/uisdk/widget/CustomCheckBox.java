/*
 * Extends CheckBox so code can change the checked state without firing the user's change listener,
 * by keeping its own reference to that listener.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox whose state can be set without telling its listener.
 */
public class CustomCheckBox extends CheckBox {
    private OnCheckedChangeListener listener;

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here so setCheckedWithOutNotify can reattach it afterwards.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedWithOutNotify(boolean checked) {
        // Detaching through super leaves the kept reference unchanged, so the same listener comes
        // back after setChecked.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
