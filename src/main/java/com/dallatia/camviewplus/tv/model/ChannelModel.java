/*
 * Plain fields of one channel row; deviceId ties the row to its device's DeviceModel.id.
 */
package com.dallatia.camviewplus.tv.model;

/** A saved channel of a device: one row of the channels table. channelNo is the device-side index. */
public class ChannelModel {
    public Long id;
    public long deviceId;
    public int channelNo;
    public String name;
}
