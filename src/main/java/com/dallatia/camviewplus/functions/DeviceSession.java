/*
 * Holds the native device handle for one device and drives its login and logout. login turns the
 * device model into a JSON login string, choosing a p2p type from the form of the address, then
 * creates a native device and logs in with it. logout logs out and then destroys that device.
 * Other classes read the public sessionHandle to send previews, playbacks and searches over this
 * login, and treat 0 as not logged in.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 设备Session(用于设备登录和登出) */
public final class DeviceSession {
    /**
     * Native device handle; non-zero only between a successful login and a successful logout.
     */
    public long sessionHandle = 0L;

    /**
     * Logs in once per session. While sessionHandle is non-zero this returns rs_success without
     * contacting the device again, so changed credentials only take effect after logout. A failed
     * login destroys its device again, so the next call logs in anew.
     */
    public final RSDefine.RSErrorCode login(RSDevice device) throws JSONException {
        if (this.sessionHandle != 0L) {
            return RSDefine.RSErrorCode.rs_success;
        }

        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("ip or id", device.model.address);
        deviceInfo.put("media port", device.model.port);
        deviceInfo.put("user", device.model.userName);
        deviceInfo.put("password", device.model.password);
        deviceInfo.put("ddns id server addr", "");
        String p2pType  = "";
        String ipOrId = device.model.address;
        // Addresses shorter than three characters are taken as IP before the substring(0, 3) calls
        // below, which would throw on them.
        if (ipOrId.length() < 3) {
            p2pType = "ip";
        } else {
            if (ipOrId.contains(".")) {
                p2pType = "ip";
            } else {
                String prefix2 = ipOrId.substring(0, 2);
                String prefix3 = ipOrId.substring(0, 3);
                // Rules are checked in order, so an address containing sn and shorter than 13 is
                // id, and a 20-character one is tutk, whatever its prefix.
                if (ipOrId.contains("sn") && ipOrId.length() < 13) {
                    // 序列号登录
                    p2pType = "id";
                } else if (ipOrId.length() == 20) {
                    // tutk
                    p2pType = "tutk";
                } else {
                    // A CHA prefix gives vv and any other CH prefix gives tutk, e.g. CHA1234 gives
                    // vv and CHB1234 gives tutk; unknown prefixes fall through to tutk.
                    if (prefix2.equals("CH")) {
                        if (prefix3.equals("CHA")) {
                            p2pType = "vv";
                        } else {
                            p2pType = "tutk";
                        }
                    } else if (prefix3.equals("SAT") || prefix3.equals("RDS") || prefix3.equals("BSC")) {
                        p2pType = "vv";
                    } else if (prefix3.equals("RSV") || prefix3.equals("LZV") || prefix3.equals("HGV")) {
                        p2pType = "rsvv";
                    } else {
                        p2pType = "tutk";
                    }
                }
            }
        }
        deviceInfo.put("p2p type", p2pType);
        deviceInfo.put("oem type", "default");
        String loginStr = deviceInfo.toString();
        try {
            sessionHandle = JniHandler.rs_create_device();
        } catch (Exception ignored) {
            Logger.debug("rs_create_device", "error");
        }
        // The device object goes to the native login along with the JSON string.
        int res = JniHandler.rs_device_login(sessionHandle, loginStr, device);
        if (RSDefine.RSErrorCode.fromCode(res) != RSDefine.RSErrorCode.rs_success) {
            JniHandler.rs_destroy_device(sessionHandle);
            sessionHandle = 0L;
        }
        return RSDefine.RSErrorCode.fromCode(res);
    }

    public final RSDefine.RSErrorCode logout() {
        // If logout fails the handle is kept and the device is not destroyed, so the caller still
        // holds a live handle and may call logout again.
        int logoutRet = JniHandler.rs_device_logout(sessionHandle);
        if (RSDefine.RSErrorCode.fromCode(logoutRet) != RSDefine.RSErrorCode.rs_success) {
            return RSDefine.RSErrorCode.fromCode(logoutRet);
        }
        int destroyRet = JniHandler.rs_destroy_device(sessionHandle);
        // The handle is cleared whatever the destroy call returns; that call's code is what the
        // caller gets.
        sessionHandle = 0L;
        return RSDefine.RSErrorCode.fromCode(destroyRet);
    }
}
