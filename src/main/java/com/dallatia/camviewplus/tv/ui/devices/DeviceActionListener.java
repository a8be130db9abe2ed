package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Receives preview, delete and select actions for a single device row.
 */
public interface DeviceActionListener {
    void onDevicePreview(RSDevice device);

    void onDeviceDelete(RSDevice device);

    void onDeviceSelected(RSDevice device);
}
