/*
 * Wraps a DeviceActionListener in a public field that data-bound row layouts can read.
 */
package com.dallatia.camviewplus.tv.ui.devices;

public final class DeviceListenerHolder {
    public DeviceActionListener listener;

    public DeviceListenerHolder(DeviceActionListener deviceActionListener) {
        this.listener = deviceActionListener;
    }
}
