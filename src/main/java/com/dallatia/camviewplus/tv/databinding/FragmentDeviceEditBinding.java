/*
 * Declares the device edit form's binding. It exposes the password field and its show-password
 * toggle to the page, and keeps the DeviceEditViewModel that the subclass writes edits into and
 * reads back on each rebind.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel;

public abstract class FragmentDeviceEditBinding extends ViewDataBinding {
    public final EditText passwordEdit;
    public final CompoundButton showPasswordCheck;

    protected DeviceEditViewModel viewModel;

    protected FragmentDeviceEditBinding(DataBindingComponent bindingComponent, View rootView, EditText passwordEdit,
                                        CompoundButton showPasswordCheck) {
        // 1 observed field: viewModel.canSave.
        super(bindingComponent, rootView, 1);
        this.passwordEdit = passwordEdit;
        this.showPasswordCheck = showPasswordCheck;
    }

    public abstract void setViewModel(DeviceEditViewModel viewModel);

    /**
     * Returns whatever setViewModel stored last, or null before the first call.
     */
    public DeviceEditViewModel getViewModel() {
        return viewModel;
    }
}
