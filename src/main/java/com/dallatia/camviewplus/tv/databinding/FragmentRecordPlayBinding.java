/*
 * Declares the recorded-video playback page's binding. It exposes the focus view and the frame
 * that holds the video, and keeps the PlaybackProgressModel whose time text, progress and duration
 * the subclass watches.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.files.PlaybackProgressModel;

public abstract class FragmentRecordPlayBinding extends ViewDataBinding {
    public final View focusView;
    public final FrameLayout videoContainer;

    protected PlaybackProgressModel viewModel;

    protected FragmentRecordPlayBinding(DataBindingComponent bindingComponent, View rootView, View focusView, FrameLayout videoContainer) {
        // 3 observed fields: viewModel.timeText (0), .progress (1) and .duration (2).
        super(bindingComponent, rootView, 3);
        this.focusView = focusView;
        this.videoContainer = videoContainer;
    }

    public abstract void setViewModel(PlaybackProgressModel viewModel);
}
