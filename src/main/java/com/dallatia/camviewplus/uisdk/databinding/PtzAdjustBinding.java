/*
 * Abstract binding for the PTZ adjust panel. It exposes the zoom, focus and iris button pairs as
 * final public fields so callers can attach listeners, while the subclass finds the views and
 * hands them to this constructor.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class PtzAdjustBinding extends ViewDataBinding {
    public final Button ptzZoomOut;
    public final Button ptzZoomIn;
    public final Button ptzFocusNear;
    public final Button ptzFocusFar;
    public final Button ptzIrisClose;
    public final Button ptzIrisOpen;

    protected PtzAdjustBinding(Object bindingComponent, View root, int localFieldCount, Button ptzZoomOut, Button ptzZoomIn, Button ptzFocusNear, Button ptzFocusFar, Button ptzIrisClose, Button ptzIrisOpen) {
        super(bindingComponent, root, localFieldCount);
        this.ptzZoomOut = ptzZoomOut;
        this.ptzZoomIn = ptzZoomIn;
        this.ptzFocusNear = ptzFocusNear;
        this.ptzFocusFar = ptzFocusFar;
        this.ptzIrisClose = ptzIrisClose;
        this.ptzIrisOpen = ptzIrisOpen;
    }
}
