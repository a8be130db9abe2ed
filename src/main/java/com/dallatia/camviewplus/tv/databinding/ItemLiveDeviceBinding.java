/*
 * Base type for a row with no variables, so zero observed fields go to ViewDataBinding.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemLiveDeviceBinding extends ViewDataBinding {

    protected ItemLiveDeviceBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
    }
}
