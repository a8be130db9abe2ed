/*
 * Passes DeviceRepository's live device list to the view. The list is not copied, so the view sees
 * later additions and must not change it.
 */
package com.dallatia.camviewplus.tv.mvp.impl;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.mvp.DeviceViewContract;

/** Hands the saved devices to the view. */
public final class CPDeviceViewPresenter implements DeviceViewContract.DevicePresenter {
    private final DeviceViewContract.DeviceFragmentView view;

    public CPDeviceViewPresenter(DeviceViewContract.DeviceFragmentView view) {
        this.view = view;
    }

    @Override
    public void loadDevices() {
        view.onDevicesLoaded(DeviceRepository.INSTANCE.devices);
    }
}
