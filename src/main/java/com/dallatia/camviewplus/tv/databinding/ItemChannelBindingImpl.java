/*
 * Shows a channel's icon and name from a LiveChannelItem, observing both fields in registration
 * slots 0 and 1. Field changes set bits 0x1 and 0x2 through onFieldChange, a new item sets 0x4 and
 * a full refresh sets 0x8. executeBindings then refreshes the icon, the name or both,
 * re-registering each observable on the current item.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelItem;

/**
 * item_channel: binding_1 shows item.icon and binding_2 (btn_start_channel_live) item.name.
 */
public final class ItemChannelBindingImpl extends ItemChannelBinding {
    /**
     * Bits: 0x1 icon and 0x2 name changed, 0x4 new item, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;
    private final ImageView iconView;
    private final TextView nameText;

    public ItemChannelBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, null));
    }

    private ItemChannelBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        ((View) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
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
        // Id 5 is the only variable; setItem is used so the flag, the notification and the rebind
        // all happen.
        if (5 == variableId) {
            setItem((LiveChannelItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setItem(LiveChannelItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        // Tells callbacks added to this binding that variable 5 changed, then schedules the pass.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) count; the slot number then selects bit 0x1 for
        // the icon or 0x2 for the name.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LiveChannelItem item = this.item;
        // 0xd means icon changed, a new item or a full refresh, so a name change alone (0x2) skips
        // the icon.
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableField<Integer> icon = item != null ? item.icon : null;
            updateRegistration(0, icon);
            Integer iconId = icon != null ? icon.get() : null;
            // A missing item, icon field or icon value passes resource id 0, which leaves the
            // image view empty.
            this.iconView.setImageResource(iconId != null ? iconId : 0);
        }
        // 0xe means name changed, a new item or a full refresh.
        if ((dirtyFlags & 0xeL) != 0L) {
            ObservableField<String> name = item != null ? item.name : null;
            updateRegistration(1, name);
            // A null name clears the text.
            TextViewBindingAdapter.setText(this.nameText, name != null ? name.get() : null);
        }
    }
}
