/*
 * Declares the snapshot viewer's binding. It exposes the image view and a default focus view to
 * page code, and keeps the SnapshotDisplayModel that the subclass wires into the delete and
 * display mode controls.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.files.SnapshotDisplayModel;

public abstract class FragmentSnapshotDisplayBinding extends ViewDataBinding {
    public final View defaultFocusView;
    public final ImageView ivSnapshot;

    protected SnapshotDisplayModel viewModel;

    protected FragmentSnapshotDisplayBinding(DataBindingComponent bindingComponent, View rootView, View defaultFocusView, ImageView ivSnapshot) {
        // The view model is read whole, none of its fields is observed.
        super(bindingComponent, rootView, 0);
        this.defaultFocusView = defaultFocusView;
        this.ivSnapshot = ivSnapshot;
    }

    public abstract void setViewModel(SnapshotDisplayModel viewModel);
}
