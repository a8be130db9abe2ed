/*
 * Base type for the device row binding: it holds the LiveDeviceItem that the subclass reads and
 * declares setItem as the way to supply it.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.live.LiveDeviceItem;

public abstract class ItemDeviceBinding extends ViewDataBinding {

    /**
     * Stays null until setItem runs, and each rebind reads it again.
     */
    protected LiveDeviceItem item;

    protected ItemDeviceBinding(DataBindingComponent bindingComponent, View rootView) {
        // 3 observed fields: item.icon (0), item.name (1) and item.expanded (2).
        super(bindingComponent, rootView, 3);
    }

    public abstract void setItem(LiveDeviceItem item);
}
