/*
 * Binds one device row to a LiveDeviceItem: the icon view shows item.icon, the text shows
 * item.name, and the expand icon is selected while item.expanded is true. setItem and field
 * listeners only OR bits into dirtyFlags and request a rebind, and executeBindings later snapshots
 * and clears those bits and refreshes only the views whose mask matches. Each refreshed field is
 * registered again under local id 0, 1 or 2, so the listeners follow the current item after a
 * swap. All flag updates lock on the binding itself.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.live.LiveDeviceItem;

/**
 * item_device: binding_1 shows item.icon, binding_2 (btn_start_dev_live) item.name, and binding_3 (iv_dev_expand)
 * is selected while item.expanded.
 */
public final class ItemDeviceBindingImpl extends ItemDeviceBinding {
    /**
     * Bits: 0x1 icon, 0x2 name and 0x4 expanded changed, 0x8 new item, 0x10 full refresh.
     */
    private long dirtyFlags = -1L;
    private final ImageView iconView;
    private final TextView nameText;
    private final ImageView expandView;

    public ItemDeviceBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the 4 tagged views into an array: 0 is the root, 1 the icon, 2 the
        // name and 3 the expand icon.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, null));
    }

    private ItemDeviceBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        ((View) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.expandView = (ImageView) bindings[3];
        this.expandView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 is in all three masks that executeBindings checks, so the next pass rebinds
            // every view.
            this.dirtyFlags = 0x10L;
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
        // Variable id 5 is the item; a value of any other type fails the cast with
        // ClassCastException.
        if (5 == variableId) {
            setItem((LiveDeviceItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setItem(LiveDeviceItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged tells observers of this binding that variable 5 changed, and
        // requestRebind only queues executeBindings, so the views change on a later pass.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change of the whole observable value, marks a bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // The shift maps each local id to its bit: 0 gives 0x1, 1 gives 0x2 and 2 gives 0x4.
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass stays
            // pending for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item is read once, so all three views in a pass use the same item.
        LiveDeviceItem item = this.item;
        // 0x19 is 0x1 | 0x8 | 0x10. For example, a name-only change leaves 0x2, which skips this
        // block and the expand block and updates only the text.
        if ((dirtyFlags & 0x19L) != 0L) {
            ObservableField<Integer> icon = item != null ? item.icon : null;
            // Moves the listener for local id 0 onto this field; with a null field it only drops
            // the old listener.
            updateRegistration(0, icon);
            Integer iconId = icon != null ? icon.get() : null;
            // A null item or icon gives resource id 0.
            this.iconView.setImageResource(iconId != null ? iconId : 0);
        }
        // 0x1a is 0x2 | 0x8 | 0x10: the name changed, a new item, or a full refresh.
        if ((dirtyFlags & 0x1aL) != 0L) {
            ObservableField<String> name = item != null ? item.name : null;
            updateRegistration(1, name);
            TextViewBindingAdapter.setText(this.nameText, name != null ? name.get() : null);
        }
        // 0x1c is 0x4 | 0x8 | 0x10. A null item or field leaves the expand icon unselected.
        if ((dirtyFlags & 0x1cL) != 0L) {
            ObservableBoolean expanded = item != null ? item.expanded : null;
            updateRegistration(2, expanded);
            this.expandView.setSelected(expanded != null && expanded.get());
        }
    }
}
