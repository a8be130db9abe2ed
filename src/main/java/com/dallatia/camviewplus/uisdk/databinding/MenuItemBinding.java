/*
 * Abstract binding for a menu row that holds the MenuItem being shown. The subclass maps that
 * item's fields onto views whenever setItem is called.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;

public abstract class MenuItemBinding extends ViewDataBinding {

    protected MenuItem item;

    protected MenuItemBinding(DataBindingComponent bindingComponent, View rootView) {
        // 2 observed fields: item.icon (0) and item.checked (1).
        super(bindingComponent, rootView, 2);
    }

    public abstract void setItem(MenuItem item);
}
