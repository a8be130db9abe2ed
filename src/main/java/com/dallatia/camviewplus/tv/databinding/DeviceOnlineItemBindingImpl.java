/*
 * Fills three text views of a device row from an OnlineDeviceViewModel, using a single dirty flag
 * in place of a bit mask because there is one variable and nothing is observed. Setting the item
 * marks the row dirty and asks for a rebind. executeBindings later reads the three fields once and
 * writes them to the views, so later changes to those fields show only after another setVariable
 * or invalidateAll.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.devices.OnlineDeviceViewModel;

/**
 * device_online_item: binding_1..3 show the found device's name, type and detail text.
 */
public final class DeviceOnlineItemBindingImpl extends DeviceOnlineItemBinding {
    /**
     * Starts true and is reset only in executeBindings, under the same lock that invalidateAll
     * takes.
     */
    private boolean dirty = true;
    private final TextView nameText;
    private final TextView typeText;
    private final TextView detailText;

    public DeviceOnlineItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, null));
    }

    private DeviceOnlineItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // Every slot, including the root at index 0, must hold a view, since each one is cast and
        // has its binding tag cleared.
        for (Object bound : bindings) {
            ((View) bound).setTag(null);
        }
        this.nameText = (TextView) bindings[1];
        this.typeText = (TextView) bindings[2];
        this.detailText = (TextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller knows this layout has no such variable.
        if (9 != variableId) {
            return false;
        }
        item = (OnlineDeviceViewModel) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirty = false;
        }
        OnlineDeviceViewModel item = this.item;
        // A null item writes null to all three views, which clears them.
        TextViewBindingAdapter.setText(nameText, item != null ? item.deviceName.get() : null);
        TextViewBindingAdapter.setText(typeText, item != null ? item.deviceType.get() : null);
        TextViewBindingAdapter.setText(detailText, item != null ? item.detailText.get() : null);
    }
}
