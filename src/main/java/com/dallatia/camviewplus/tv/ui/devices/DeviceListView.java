package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;

/**
 * Callbacks the device list screen implements to show loading, errors and results.
 */
public interface DeviceListView {
    void clearDevices();

    void dismissLoading();

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showDeviceList(ArrayList<DeviceImportBean> devices);

    void showError();

    void updateDeviceStatus(RSDevice device, boolean online);
}
