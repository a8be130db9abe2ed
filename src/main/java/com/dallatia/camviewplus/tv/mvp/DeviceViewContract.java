/*
 * Pairs a presenter that loads the devices with a view that receives them through onDevicesLoaded.
 */
package com.dallatia.camviewplus.tv.mvp;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.List;

/** The saved devices for a page that lists them. */
public interface DeviceViewContract {
    interface DeviceFragmentView {
        void onDevicesLoaded(List<RSDevice> devices);
    }

    interface DevicePresenter {
        void loadDevices();
    }
}
