/*
 * Abstract binding for the whole PTZ tool. Instead of views it holds one child binding per
 * included panel, so a button is reached through its panel, for example ptzDirection.ptzUp.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PtzToolBinding extends ViewDataBinding {
    public final PtzDirectionBinding ptzDirection;
    public final PtzAdjustBinding ptzAdjust;
    public final PtzSpeedBinding ptzSpeed;
    public final PtzPresetBinding ptzPreset;

    protected PtzToolBinding(Object bindingComponent, View root, int localFieldCount, PtzDirectionBinding ptzDirection,
                             PtzAdjustBinding ptzAdjust, PtzSpeedBinding ptzSpeed, PtzPresetBinding ptzPreset) {
        super(bindingComponent, root, localFieldCount);
        this.ptzDirection = ptzDirection;
        this.ptzAdjust = ptzAdjust;
        this.ptzSpeed = ptzSpeed;
        this.ptzPreset = ptzPreset;
    }
}
