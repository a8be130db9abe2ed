package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Receives delete, modify and select actions for a single device row.
 */
public interface DeviceActionListener {
    void onDeviceDelete(RSDevice device);

    void onDeviceModify(RSDevice device);

    void onDeviceSelected(RSDevice device);
}
