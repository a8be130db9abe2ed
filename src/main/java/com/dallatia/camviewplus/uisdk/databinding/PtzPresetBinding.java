/*
 * Abstract binding for the preset panel. It exposes the down and up buttons around the preset
 * number view, and the set, call and clear buttons, as final public fields. Nothing in the binding
 * writes to the number view; its text is left to the code using it.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PtzPresetBinding extends ViewDataBinding {
    public final Button ptzPresetDown;
    public final TextView ptzPresetValue;
    public final Button ptzPresetUp;
    public final Button ptzPresetSet;
    public final Button ptzPresetCall;
    public final Button ptzPresetClear;

    protected PtzPresetBinding(Object bindingComponent, View root, int localFieldCount, Button ptzPresetDown, TextView ptzPresetValue, Button ptzPresetUp, Button ptzPresetSet, Button ptzPresetCall, Button ptzPresetClear) {
        super(bindingComponent, root, localFieldCount);
        this.ptzPresetDown = ptzPresetDown;
        this.ptzPresetValue = ptzPresetValue;
        this.ptzPresetUp = ptzPresetUp;
        this.ptzPresetSet = ptzPresetSet;
        this.ptzPresetCall = ptzPresetCall;
        this.ptzPresetClear = ptzPresetClear;
    }
}
