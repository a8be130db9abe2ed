/*
 * Declares the live page's binding. It only keeps the LiveChannelViewModel handed to it, and the
 * subclass writes nothing to any view.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelViewModel;

public abstract class FragmentLiveBinding extends ViewDataBinding {

    protected LiveChannelViewModel viewModel;

    protected FragmentLiveBinding(DataBindingComponent bindingComponent, View rootView) {
        // The view model is only held, none of its fields is observed.
        super(bindingComponent, rootView, 0);
    }

    public abstract void setViewModel(LiveChannelViewModel viewModel);
}
