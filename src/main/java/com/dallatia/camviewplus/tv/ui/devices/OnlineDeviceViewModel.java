/*
 * Holds one online search result as observable strings for data-bound layouts, copying name, type,
 * p2p id, address and port from the OnlineDeviceDetail once in the constructor.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import androidx.databinding.ObservableField;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.io.Serializable;

public final class OnlineDeviceViewModel implements Serializable {
    public static final long serialVersionUID = 1234567890L;
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<String> deviceName = new ObservableField<>();
    public ObservableField<String> deviceType = new ObservableField<>();
    public ObservableField<String> detailText = new ObservableField<>();
    private OnlineDeviceDetail onlineDetail;
    public ObservableField<String> p2pId = new ObservableField<>();
    public ObservableField<String> port = new ObservableField<>();

    public OnlineDeviceViewModel(OnlineDeviceDetail onlineDeviceDetail) {
        this.onlineDetail = onlineDeviceDetail;
        this.deviceName.set(this.onlineDetail.deviceName);
        this.deviceType.set(this.onlineDetail.deviceType);
        this.p2pId.set(this.onlineDetail.p2pId);
        // Joins both values into one line of text: address A and port P give "Address : A Port :
        // P".
        this.detailText.set("Address : " + this.onlineDetail.address + " Port : " + this.onlineDetail.port);
        this.address.set(this.onlineDetail.address);
        this.port.set(this.onlineDetail.port);
    }
}
