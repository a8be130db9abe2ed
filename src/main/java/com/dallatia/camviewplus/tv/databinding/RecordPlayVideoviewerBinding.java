/*
 * Base type for the record playback viewer binding. It holds the RecordPlayPlayer that the
 * subclass binds and declares setItem as the way to supply it.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.files.RecordPlayPlayer;

public abstract class RecordPlayVideoviewerBinding extends ViewDataBinding {

    /**
     * The subclass reads this once per pass; null gives null text and hides it.
     */
    protected RecordPlayPlayer item;

    protected RecordPlayVideoviewerBinding(DataBindingComponent bindingComponent, View rootView) {
        // 2 is the number of observed fields; RecordPlayVideoviewerBindingImpl uses local ids 0 and 1.
        super(bindingComponent, rootView, 2);
    }

    /**
     * Assigning a new item causes a rebind.
     */
    public abstract void setItem(RecordPlayPlayer item);
}
