/*
 * Data-binding base for a device import row. It holds the bound DeviceImportBean, whose variable
 * id is 3, and tells ViewDataBinding to track one observable field.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

public abstract class DeviceImportItemBinding extends ViewDataBinding {
    /** Variable 3. */
    protected DeviceImportBean bean;

    protected DeviceImportItemBinding(DataBindingComponent bindingComponent, View rootView) {
        // 1 observed field: the bean itself (its property 6 is selected).
        super(bindingComponent, rootView, 1);
    }
}
