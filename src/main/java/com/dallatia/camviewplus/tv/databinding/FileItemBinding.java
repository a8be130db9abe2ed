package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;

import com.dallatia.camviewplus.tv.ui.files.RecordPlayPlayer;

public abstract class FileItemBinding extends ViewDataBinding {

    protected RecordPlayPlayer item;

    protected FileItemBinding(f bindingComponent, View rootView) {
        // 2 is the number of observed fields; FileItemBindingImpl uses local ids 0 and 1.
        super(bindingComponent, rootView, 2);
    }

    /**
     * Assigning a new item causes a rebind.
     */
    public abstract void setItem(RecordPlayPlayer item);
}
