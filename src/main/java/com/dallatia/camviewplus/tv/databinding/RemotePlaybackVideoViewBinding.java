/*
 * Base type for the remote playback tile binding. It stores the title and time views it receives
 * as public fields, and it holds the RemotePlaybackViewModel that a subclass binds.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

/**
 * Holds the two views handed in by the generated subclass.
 */
public abstract class RemotePlaybackVideoViewBinding extends ViewDataBinding {

    /**
     * Read once per pass; when it is null, both texts are set to null.
     */
    protected RemotePlaybackViewModel item;
    public final TextView titleText;
    public final TextView timeText;

    protected RemotePlaybackVideoViewBinding(
            DataBindingComponent bindingComponent,
            View rootView,
            TextView titleText,
            TextView timeText) {
        // 2 is the number of observed fields; subclasses must use local ids 0 and 1.
        super(bindingComponent, rootView, 2);
        this.titleText = titleText;
        this.timeText = timeText;
    }

    /**
     * Assigning a new view model causes a rebind.
     */
    public abstract void setItem(RemotePlaybackViewModel item);
}
