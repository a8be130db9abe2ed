/*
 * Reuses the uisdk menu-item binding for another layout; the constructor only passes its arguments
 * to MenuItemBindingImpl, which does all view lookup and binding.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dallatia.camviewplus.uisdk.databinding.MenuItemBindingImpl;

/**
 * view_devicemenu binds as uisdk's menu_item: the root is selected while the item (variable 5) is checked,
 * binding_1 shows item.icon and binding_2 item.title.
 */
public class ViewDevicemenuBindingImpl extends MenuItemBindingImpl {
    public ViewDevicemenuBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
