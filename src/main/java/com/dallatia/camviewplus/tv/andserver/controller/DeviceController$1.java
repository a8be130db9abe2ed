package com.dallatia.camviewplus.tv.andserver.controller;

import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

import java.util.ArrayList;

/**
 * Keeps ArrayList<DeviceImportBean> available to Gson at runtime despite type erasure.
 */
final class DeviceController$1 extends TypeToken<ArrayList<DeviceImportBean>> {
    final DeviceController controller;

    DeviceController$1(DeviceController devicecontroller) {
        super();
        controller = devicecontroller;
    }
}
