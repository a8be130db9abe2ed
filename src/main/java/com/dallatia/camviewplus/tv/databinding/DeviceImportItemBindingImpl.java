/*
 * Concrete binding for an import row. setVariable stores the bean and marks 0x2, changes on the
 * bean mark 0x1, and invalidateAll marks 0x4. Each of these requests a rebind, and executeBindings
 * later reads the flags to choose which views to refresh. The check box is set on every pass,
 * while the two texts change only for a new bean or a full refresh, so a selection change never
 * rewrites them.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

/**
 * device_import_item: binding_1 (checkBox) is checked while the bean is selected, binding_2 shows
 * its name and binding_3 its P2P id, or its address when it has none.
 */
public final class DeviceImportItemBindingImpl extends DeviceImportItemBinding {
    /**
     * Bits: 0x1 selected changed, 0x2 new bean, 0x4 full refresh.
     */
    private long dirtyFlags = -1L;
    private final CompoundButton checkBox;
    private final TextView nameText;
    private final TextView addressText;

    public DeviceImportItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, null));
    }

    private DeviceImportItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        for (Object bound : bindings) {
            ((View) bound).setTag(null);
        }
        this.checkBox = (CompoundButton) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.addressText = (TextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned, not ORed, so a full refresh replaces any pending bits,
            // including the initial -1.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 != variableId) {
            return false;
        }
        bean = (DeviceImportBean) variable;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 stands for any change to the bean and 6 for its selected property; both set
        // 0x1.
        if (fieldId != 0 && fieldId != 6) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DeviceImportBean bean = this.bean;
        // Registering on every pass moves the change listener to the current bean and drops it
        // from any earlier bean.
        updateRegistration(0, bean);
        checkBox.setChecked(bean != null && bean.selected.get());
        // 0x6 is 0x2 | 0x4: a new bean or a full refresh.
        if ((dirtyFlags & 0x6L) != 0L) {
            TextViewBindingAdapter.setText(nameText, bean != null ? bean.deviceName : null);
            // An empty or null p2pId falls back to the address.
            TextViewBindingAdapter.setText(addressText, bean == null ? null : TextUtils.isEmpty(bean.p2pId) ? bean.address : bean.p2pId);
        }
    }
}
