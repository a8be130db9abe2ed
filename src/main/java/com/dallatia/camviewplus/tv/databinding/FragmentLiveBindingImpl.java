/*
 * Stores a LiveChannelViewModel for the live page and reports each new one to property callbacks
 * under id 11. The dirty bits only track that a pass is due: executeBindings clears them without
 * touching any view. As a result, hasPendingBindings is true only between a setViewModel or
 * invalidateAll and the next pass.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelViewModel;

/**
 * fragment_live: only the root is bound; the page finds frame_live and frame_content by id.
 */
public final class FragmentLiveBindingImpl extends FragmentLiveBinding {
    /**
     * Bits: 0x1 new view model, 0x2 full refresh.
     */
    private long dirtyFlags = -1L;

    public FragmentLiveBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, null, null));
    }

    private FragmentLiveBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the initial all-ones value with just the full-refresh bit.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted, and it goes through setViewModel so the flag and notification
        // still happen.
        if (11 == variableId) {
            setViewModel((LiveChannelViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(LiveChannelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Tells callbacks added to this binding that variable 11 changed, then schedules the pass.
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
