package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;

import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

/**
 * Holds the three views handed in by the generated subclass.
 */
public abstract class PlaybackItemBinding extends ViewDataBinding {

    protected RemotePlaybackViewModel item;
    public final TextView titleText;
    public final TextView timeText;
    public final ImageView thumbnail;

    protected PlaybackItemBinding(
            f bindingComponent,
            View rootView,
            TextView titleText,
            TextView timeText,
            ImageView thumbnail) {
        // 11 is the number of observed fields; subclasses must use local ids 0 to 10.
        super(bindingComponent, rootView, 11);
        this.titleText = titleText;
        this.timeText = timeText;
        this.thumbnail = thumbnail;
    }

    /**
     * Assigning a new view model causes a rebind.
     */
    public abstract void setItem(RemotePlaybackViewModel item);
}
