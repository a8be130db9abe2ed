/*
 * Binds an address, port, user name and password form plus a Save button to a DeviceEditViewModel
 * in both directions. Text watchers copy each edit into the model and re-run updateCanSave. The
 * model's canSave observable is registered in slot 0; a change to it sets bit 0x1, and the next
 * rebind enables or disables Save. A new model or a full refresh copies the model's four values
 * into the fields. Because setText fires the same watchers, those values are written straight back
 * and updateCanSave runs again.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel;

/**
 * fragment_device_edit: binding_1..4 edit the view model's address, port, user name and password
 * (each change writes the field back and calls updateCanSave), binding_5 is Save, enabled by
 * canSave.
 */
public final class FragmentDeviceEditBindingImpl extends FragmentDeviceEditBinding {
    /**
     * show_password_check has no binding tag, so this map puts it at slot 6 of the bindings array.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        viewsIdMap.put(R.id.show_password_check, 6);
    }

    /**
     * Bits: 0x1 canSave changed, 0x2 new view model, 0x4 full refresh.
     */
    private long dirtyFlags = -1L;
    private final EditText addressEdit;
    private final EditText portEdit;
    private final EditText userNameEdit;
    private final Button saveButton;

    public FragmentDeviceEditBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, viewsIdMap));
    }

    private FragmentDeviceEditBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 4, the password field, and slot 6, the toggle, go to the base class, which keeps
        // them as public fields.
        super(bindingComponent, view, (EditText) bindings[4], (CompoundButton) bindings[6]);
        ((View) bindings[0]).setTag(null);
        this.addressEdit = (EditText) bindings[1];
        this.portEdit = (EditText) bindings[2];
        this.userNameEdit = (EditText) bindings[3];
        this.saveButton = (Button) bindings[5];
        // The password field joins this loop, so its edits reach the model just like those of the
        // three fields held here.
        for (EditText edit : new EditText[]{addressEdit, portEdit, userNameEdit, passwordEdit}) {
            edit.setTag(null);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onFieldEdited(edit, s.toString());
                }
            });
        }
        this.saveButton.setTag(null);
        this.saveButton.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.save();
            }
        });
        setRootTag(view);
        invalidateAll();
    }

    private void onFieldEdited(EditText edit, String text) {
        DeviceEditViewModel viewModel = this.viewModel;
        // Edits made while no model is set are dropped; a later setViewModel refills the fields
        // from the new model.
        if (viewModel == null) {
            return;
        }
        if (edit == addressEdit) {
            viewModel.address = text;
        } else if (edit == portEdit) {
            // The port field takes at most 5 digits; an empty one is port 0.
            viewModel.port = text.isEmpty() ? 0 : Integer.parseInt(text);
        } else if (edit == userNameEdit) {
            viewModel.userName = text;
        } else {
            viewModel.password = text;
        }
        // Runs after each change to any of the four fields; a resulting canSave change reaches
        // onFieldChange as bit 0x1.
        viewModel.updateCanSave();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (11 == variableId) {
            setViewModel((DeviceEditViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DeviceEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the canSave registration, with field id 0 for a whole-value change, is
        // handled.
        if (localFieldId != 0 || fieldId != 0) {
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DeviceEditViewModel viewModel = this.viewModel;
        // A canSave change alone (0x1) skips this block, so the fields are not rewritten on each
        // keystroke. Only a new model (0x2) or a full refresh (0x4) refills them, and a null model
        // leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
            addressEdit.setText(viewModel.address);
            // Port 0 shows as "0", which the watcher parses back to 0.
            portEdit.setText(String.valueOf(viewModel.port));
            userNameEdit.setText(viewModel.userName);
            passwordEdit.setText(viewModel.password);
        }
        ObservableBoolean canSave = viewModel != null ? viewModel.canSave : null;
        // Re-registering on each pass moves the listener to the current model's canSave; passing
        // null drops it.
        updateRegistration(0, canSave);
        saveButton.setEnabled(canSave != null && canSave.get());
    }
}
