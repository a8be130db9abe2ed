// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/** Login callback: {"device type": "DVR"|"NVR"|"IPC", "channel count": n}. */
public interface DeviceCallback {
    void onDeviceInfo(String json);
}
