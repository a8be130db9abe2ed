/*
 * Abstract binding for the direction pad. It exposes the up, left, right and down buttons as final
 * public fields for callers to wire up.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class PtzDirectionBinding extends ViewDataBinding {
    public final Button ptzUp;
    public final Button ptzLeft;
    public final Button ptzRight;
    public final Button ptzDown;

    protected PtzDirectionBinding(Object bindingComponent, View root, int localFieldCount, Button ptzUp, Button ptzLeft, Button ptzRight, Button ptzDown) {
        super(bindingComponent, root, localFieldCount);
        this.ptzUp = ptzUp;
        this.ptzLeft = ptzLeft;
        this.ptzRight = ptzRight;
        this.ptzDown = ptzDown;
    }
}
