package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;

/**
 * Switches the device screens: setLoading shows the empty screen, setRefreshing the device list.
 */
public interface DeviceListView {
    void showDeviceImport();

    void dismissLoading();

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showImportDeviceList(ArrayList<DeviceImportBean> devices);

    void showOnlineDevices();

    void showDeviceEditor(RSDevice device, boolean addMode);
}
