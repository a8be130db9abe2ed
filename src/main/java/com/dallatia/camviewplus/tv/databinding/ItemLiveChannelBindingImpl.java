/*
 * Meets the ViewDataBinding contract with no-ops: nothing is ever pending, no variable id is
 * accepted, field changes are ignored, and executeBindings has no work.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_live_channel: a bare row with neither variables nor bound views.
 */
public final class ItemLiveChannelBindingImpl extends ItemLiveChannelBinding {

    public ItemLiveChannelBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
        // Clears the root's tag before setRootTag stores this binding on the view.
        view.setTag(null);
        setRootTag(view);
    }

    @Override
    public final void invalidateAll() {
    }

    @Override
    public final boolean hasPendingBindings() {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
    }
}
