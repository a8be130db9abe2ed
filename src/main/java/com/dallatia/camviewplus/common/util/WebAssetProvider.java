/*
 * Resolves the server address. The system property wins when it is set; otherwise the device's
 * IPv4 address from NetworkUtils is parsed. A name that cannot be resolved reaches the caller as
 * IllegalArgumentException.
 */
package com.dallatia.camviewplus.common.util;

import com.blankj.utilcode.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The address the device-import web server binds to and shows in its QR code. */
public final class WebAssetProvider {
    /** System property naming the address to use instead of the LAN address (runs and tests: 127.0.0.1). */
    public static final String HOST_PROPERTY = "camviewplus.server.host";

    private WebAssetProvider() {
    }

    public static InetAddress get() {
        String host = System.getProperty(HOST_PROPERTY);
        try {
            return InetAddress.getByName(host != null ? host : NetworkUtils.getIPAddress(true));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
