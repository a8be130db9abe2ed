package com.dallatia.camviewplus.tv.andserver.controller;

import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

import java.util.ArrayList;

/**
 * Same generic type capture, keeping the element type for Gson deserialization.
 */
final class DeviceController$2
        extends TypeToken<ArrayList<DeviceImportBean>> {
    final DeviceController controller;

    DeviceController$2(DeviceController devicecontroller) {
        super();
        controller = devicecontroller;
    }
}
