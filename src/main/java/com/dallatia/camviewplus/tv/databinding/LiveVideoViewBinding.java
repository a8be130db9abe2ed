/*
 * Base type for the live-video tile binding. It makes the progress bar and the status icon public
 * fields for direct use by callers, and it holds the LiveVideoViewModel that the subclass binds.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.live.LiveVideoViewModel;

public abstract class LiveVideoViewBinding extends ViewDataBinding {
    /**
     * The subclass reads this once per pass. When it is null, the title gets null text and the
     * progress bar, status icon and recording mark are hidden.
     */
    protected LiveVideoViewModel liveItem;
    public final ProgressBar progressBar;
    public final ImageView statusIcon;

    protected LiveVideoViewBinding(DataBindingComponent bindingComponent, View rootView, ProgressBar cntlProgressbar, ImageView ivStatus) {
        // 4 is the number of observed fields; LiveVideoViewBindingImpl uses local ids 0 to 3 for them.
        super(bindingComponent, rootView, 4);
        progressBar = cntlProgressbar;
        statusIcon = ivStatus;
    }

    /**
     * Assigning a new item causes a rebind.
     */
    public abstract void setItem(LiveVideoViewModel lciTemp);
}
