/*
 * Shows the add or edit form for one device. initView wraps the public device and addMode fields,
 * which must be set before the view is initialised, in a DeviceEditViewModel bound to the layout.
 * The password can be revealed with a checkbox and submitted from the keyboard. A successful save
 * comes back through onSaved, which posts a list event and asks the presenter to refresh.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentDeviceEditBinding;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

import org.greenrobot.eventbus.EventBus;

public final class DeviceEditFragment extends BaseDeviceFragment implements DeviceEditViewModel.SaveCallback {

    private FragmentDeviceEditBinding binding;

    public RSDevice device;

    public boolean addMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_device_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public final void initView() {
        super.initView();

        // Built here rather than earlier, so it reads device and addMode as set by whoever showed
        // the fragment; a null device gives a blank form.
        DeviceEditViewModel viewModel = new DeviceEditViewModel(device, addMode, this);
        binding.setViewModel(viewModel);
        binding.showPasswordCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Both the input type and the transformation are switched, so the typed text stays
                // while only whether it shows in clear changes.
                binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        binding.passwordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                DeviceEditViewModel boundViewModel = binding.getViewModel();
                // Done saves only while canSave is set, so an unchanged edit form or an incomplete
                // add form is not submitted.
                if (boundViewModel != null && boundViewModel.canSave.get()) {
                    boundViewModel.save();
                }
                KeyboardUtils.toggleSoftInput();
            }
            // Returning false leaves the editor's default Done handling in place after this.
            return false;
        });
        binding.getRoot().requestFocus();
    }

    @Override
    public final String getFragmentTag() {
        return "DeviceEditFragment";
    }

    @Override
    public void onSaved() {
        // DeviceEditViewModel.save calls this only after the repository accepted the add or
        // update; a rejected save never reaches here.
        EventBus.getDefault().post(new ServerListViewEvent(0));
        if (presenter != null) {
            presenter.setRefreshing(true);
        }
    }
}
