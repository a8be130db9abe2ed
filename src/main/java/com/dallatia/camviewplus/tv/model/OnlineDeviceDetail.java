/*
 * Immutable record of one search result. Every field, the port included, is a String, so a caller
 * that needs the port as a number must parse it.
 */
package com.dallatia.camviewplus.tv.model;

/** A device found by the LAN search. */
public class OnlineDeviceDetail {
    public final String deviceName;
    public final String deviceType;
    public final String p2pId;
    public final String address;
    public final String port;

    public OnlineDeviceDetail(String deviceName, String deviceType, String p2pId, String address, String port) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.p2pId = p2pId;
        this.address = address;
        this.port = port;
    }
}
