/*
 * Abstract binding for the speed panel. It exposes the down and up buttons and the speed value
 * view between them as final public fields.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PtzSpeedBinding extends ViewDataBinding {
    public final Button ptzSpeedDown;
    public final TextView ptzSpeedValue;
    public final Button ptzSpeedUp;

    protected PtzSpeedBinding(Object bindingComponent, View root, int localFieldCount, Button ptzSpeedDown, TextView ptzSpeedValue, Button ptzSpeedUp) {
        super(bindingComponent, root, localFieldCount);
        this.ptzSpeedDown = ptzSpeedDown;
        this.ptzSpeedValue = ptzSpeedValue;
        this.ptzSpeedUp = ptzSpeedUp;
    }
}
