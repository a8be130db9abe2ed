/*
 * Binds the submenu row exactly as the device-menu row; the constructor only passes its arguments
 * on and adds no views, fields or variables.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * view_devicesubmenu: the indented row of view_devicemenu, with its views, tags and variable 5.
 */
public final class ViewDevicesubmenuBindingImpl extends ViewDevicemenuBindingImpl {
    public ViewDevicesubmenuBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
