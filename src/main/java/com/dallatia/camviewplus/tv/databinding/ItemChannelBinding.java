/*
 * Declares a channel row's binding, which keeps the LiveChannelItem whose icon and name the
 * subclass observes and shows; the row receives that item through setItem.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelItem;

public abstract class ItemChannelBinding extends ViewDataBinding {

    protected LiveChannelItem item;

    protected ItemChannelBinding(DataBindingComponent bindingComponent, View rootView) {
        // 2 observed fields: item.icon (0) and item.name (1).
        super(bindingComponent, rootView, 2);
    }

    public abstract void setItem(LiveChannelItem item);
}
