/*
 * Data-binding base for a device list row, holding three bound variables: model (id 7), holder (id
 * 2) and device (id 10). It tells the base class to track one observable field.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListenerHolder;

public abstract class DeviceListItemBinding extends ViewDataBinding {
    /** Variables 7, 2 and 10. */
    protected DeviceModel model;
    protected DeviceListenerHolder holder;
    protected RSDevice device;

    protected DeviceListItemBinding(DataBindingComponent bindingComponent, View rootView) {
        // 1 observed field: device.online.
        super(bindingComponent, rootView, 1);
    }
}
