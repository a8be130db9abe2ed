package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelItem2;

public abstract class LiveCardBinding extends ViewDataBinding {
    protected LiveChannelItem2 liveItem;
    public final ProgressBar progressBar;
    public final ImageView statusIcon;

    protected LiveCardBinding(f bindingComponent, View rootView, ProgressBar cntlProgressbar, ImageView ivStatus) {
        // 3 is the number of observed fields; LiveCardBindingImpl uses local ids 0 to 2 for them.
        super(bindingComponent, rootView, 3);
        progressBar = cntlProgressbar;
        statusIcon = ivStatus;
    }

    /**
     * Assigning a new item causes a rebind.
     */
    public abstract void setItem(LiveChannelItem2 lciTemp);
}
