/*
 * Holds a device's saved login fields; a new one starts at port 9000 with user name "admin".
 */
package com.dallatia.camviewplus.tv.model;

/** A saved device: one row of the devices table. address is an IP, a P2P id or a serial. */
public class DeviceModel {
    public Long id;
    public String address = "";
    public int port = 9000;
    public String userName = "admin";
    public String password = "";
}
