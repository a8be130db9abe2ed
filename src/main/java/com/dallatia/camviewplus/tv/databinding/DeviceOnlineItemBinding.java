/*
 * Holds the view model that one row of the found-devices list displays, leaving the text binding
 * to the concrete subclass; the row never watches the model for changes.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.devices.OnlineDeviceViewModel;

public abstract class DeviceOnlineItemBinding extends ViewDataBinding {
    /** Variable 9. */
    protected OnlineDeviceViewModel item;

    protected DeviceOnlineItemBinding(DataBindingComponent bindingComponent, View rootView) {
        // The item's fields are set once when it is made, so none is observed.
        super(bindingComponent, rootView, 0);
    }
}
