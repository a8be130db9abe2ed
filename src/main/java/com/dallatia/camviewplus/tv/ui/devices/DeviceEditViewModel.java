/*
 * Holds the editable fields of a device form next to a snapshot of the values it started with. The
 * constructor copies the device's model into both sets, updateCanSave compares them to decide
 * whether saving is allowed, and save writes the edits into the model, then adds or updates it
 * through DeviceRepository and reports success to the SaveCallback. In edit mode the edited model
 * is the device's own model object, so a failed update rolls it back from the snapshot.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

public final class DeviceEditViewModel {

    /**
     * Points at the given device's own model, or at a fresh DeviceModel when none was given; save
     * writes the edits into whichever it holds.
     */
    private ObservableField<DeviceModel> deviceModel = new ObservableField<>();

    public final ObservableBoolean canSave = new ObservableBoolean(false);
    public int port = 9000;
    public String address = "";
    public String password = "";
    public String userName = "admin";

    private int savedPort = 9000;
    private String savedAddress = "";
    private String savedPassword = "";
    private String savedUserName = "admin";

    private RSDevice device;

    private boolean addMode;
    private SaveCallback callback;

    public DeviceEditViewModel(RSDevice device, boolean addMode, SaveCallback callback) {
        this.addMode = addMode;
        if (device != null) {
            this.device = device;
            deviceModel.set(this.device.model);
            savedPort = this.device.model.port;
            port = savedPort;
            savedAddress = this.device.model.address;
            address = savedAddress;
            savedPassword = this.device.model.password;
            password = savedPassword;
            savedUserName = this.device.model.userName;
            userName = savedUserName;
        } else {
            deviceModel.set(new DeviceModel());
        }
        this.callback = callback;
        updateCanSave();
    }

    public final void save() {
        if (deviceModel.get() == null) {
            return;
        }
        // The password is written as entered, so an empty one clears it. A blank user name or
        // address keeps the snapshot value. A port of -1 or 0 (a cleared field) falls back too.
        deviceModel.get().password = password;
        deviceModel.get().userName = "".equals(userName) ? savedUserName : userName;
        // For example, with savedPort 9000 a port of 0 saves 9000, while 8000 saves 8000.
        deviceModel.get().port = port == -1 || port == 0 ? savedPort : port;
        deviceModel.get().address = "".equals(address) ? savedAddress : address;

        if (addMode) {
            // The model object itself is wrapped, so a device passed in add mode has its model
            // changed by the edits above.
            RSDevice deviceInDB = new RSDevice(deviceModel.get());
            boolean isOk = false;
            // An exception from addDevice is handled like a rejected add: the same device-exists
            // toast is shown.
            try {
                isOk = DeviceRepository.INSTANCE.addDevice(deviceInDB);
            } catch (Exception e) {
                System.out.println(e);
            }
            if (isOk) {
                if (callback != null) {
                    callback.onSaved();
                }
            } else {
                ToastUtils.showShort(R.string.SERVERLIST_ALERTOR_CONTENT_DEVICE_EXIST);
            }
        } else {
            boolean isOk = DeviceRepository.INSTANCE.updateDevice(device);
            if (isOk) {
                if (callback != null) {
                    callback.onSaved();
                }
            } else {
                // Restore the values the device had before editing
                if (device == null) {
                    device = new RSDevice();
                    DeviceModel model = new DeviceModel();
                    model.address = savedAddress;
                    model.port = savedPort;
                    model.userName = savedUserName;
                    model.password = savedPassword;
                    device.setModel(model);
                } else {
                    device.model.address = savedAddress;
                    device.model.port = savedPort;
                    device.model.userName = savedUserName;
                    device.model.password = savedPassword;
                }
            }
        }
    }

    public final void updateCanSave() {
        if (addMode) {
            // Adding needs an address, a non-zero port and a user name; the password may stay
            // empty.
            if (!TextUtils.isEmpty(address) && port != 0 && !TextUtils.isEmpty(userName)) {
                canSave.set(true);
            } else {
                canSave.set(false);
            }
            return;
        }

        // In edit mode saving is blocked only when nothing differs from the snapshot. A blank
        // address or user name, or a port of 0, counts as unchanged because save falls back to the
        // snapshot there; only the password is compared exactly, so clearing it enables saving.
        if (TextUtils.isEmpty(address) || savedAddress.equals(address)) {
            if (port == 0 || savedPort == port) {
                if (TextUtils.isEmpty(userName) || savedUserName.equals(userName)) {
                    if (savedPassword.equals(password)) {
                        canSave.set(false);
                        return;
                    }
                }
            }
        }
        canSave.set(true);
    }

    public interface SaveCallback {
        void onSaved();
    }
}
