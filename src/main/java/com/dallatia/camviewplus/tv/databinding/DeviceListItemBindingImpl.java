/*
 * Concrete binding for a device list row. The model drives the two texts, the device's online flag
 * drives the status view, and the holder is read only when a button is clicked. setVariable,
 * invalidateAll and online changes each set dirty bits and request a rebind; executeBindings then
 * refreshes only the views whose bits are set. The three buttons share one click handler, which
 * picks the listener method by which view was clicked.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceActionListener;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListenerHolder;

/**
 * device_list_item: binding_1 is activated while the device is online, binding_2 shows
 * address:port and binding_3 the user name; the Edit, Delete and Live buttons (binding_4..6) call
 * the holder's listener with the device: onDeviceSelected (DeviceListFragment opens the editor),
 * onDeviceDelete (it confirms the deletion) and onDevicePreview (it starts the live view).
 */
public final class DeviceListItemBindingImpl extends DeviceListItemBinding {
    /**
     * Bits: 0x1 online changed, 0x2 new model, 0x4 new device, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;
    private final View statusView;
    private final TextView addressText;
    private final TextView userText;
    private final View editButton;
    private final View deleteButton;

    public DeviceListItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, null));
    }

    private DeviceListItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        for (Object bound : bindings) {
            ((View) bound).setTag(null);
        }
        this.statusView = (View) bindings[1];
        this.addressText = (TextView) bindings[2];
        this.userText = (TextView) bindings[3];
        this.editButton = (View) bindings[4];
        this.deleteButton = (View) bindings[5];
        // The handler reads holder and device at click time, so variables set later still apply
        // without setting the listeners again.
        editButton.setOnClickListener(this::onButtonClick);
        deleteButton.setOnClickListener(this::onButtonClick);
        ((View) bindings[6]).setOnClickListener(this::onButtonClick);
        setRootTag(view);
        invalidateAll();
    }

    private void onButtonClick(View button) {
        DeviceActionListener listener = holder != null ? holder.listener : null;
        // With no holder, or a holder with no listener, clicks do nothing.
        if (listener == null) {
            return;
        }
        // Views are compared by identity. The third button, binding 6, takes the else branch and
        // reaches onDevicePreview. The device passed along is null if it was never set.
        if (button == editButton) {
            listener.onDeviceSelected(device);
        } else if (button == deleteButton) {
            listener.onDeviceDelete(device);
        } else {
            listener.onDevicePreview(device);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned, not ORed, so a full refresh replaces pending bits, including
            // the initial -1.
            this.dirtyFlags = 0x8L;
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
        long flag;
        if (7 == variableId) {
            model = (DeviceModel) variable;
            flag = 0x2L;
        } else if (10 == variableId) {
            device = (RSDevice) variable;
            flag = 0x4L;
        } else if (2 == variableId) {
            // Only the button clicks read the holder.
            holder = (DeviceListenerHolder) variable;
            // Returns without setting a dirty bit or requesting a rebind.
            return true;
        } else {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= flag;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the only one handled: a flip of the registered online flag marks 0x1.
        if (fieldId != 0) {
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
            // binding waits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DeviceModel model = this.model;
        // 0xa is 0x2 | 0x8: a new model or a full refresh.
        if ((dirtyFlags & 0xaL) != 0L) {
            // For example, address a with port 80 shows as a:80, and a null model blanks both
            // texts.
            TextViewBindingAdapter.setText(addressText, model != null ? model.address + ":" + model.port : null);
            TextViewBindingAdapter.setText(userText, model != null ? model.userName : null);
        }
        // 0xd is 0x1 | 0x4 | 0x8: online changed, a new device or a full refresh.
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableBoolean online = device != null ? device.online : null;
            // Registration follows the current device: a new device moves the listener to its
            // online flag, and a null device removes it.
            updateRegistration(0, online);
            // A null device, or a device with a null online flag, leaves the view not activated.
            statusView.setActivated(online != null && online.get());
        }
    }
}
