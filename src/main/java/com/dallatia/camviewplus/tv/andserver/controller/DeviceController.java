package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.dallatia.camviewplus.common.log.Logger;
import com.yanzhenjie.andserver.c.c_2;

public final class DeviceController {
    /**
     * Static, so every instance shares it, and each constructor resets it.
     */
    public static String authToken;
    static String sessionKey;

    public DeviceController() {
        Logger.info("DeviceController", "construct DeviceController");
        authToken = "";
        sessionKey = "";
    }

    /**
     * With an empty token nothing is authorized; otherwise the Authorization header must equal the
     * token exactly.
     */
    static boolean isAuthorized(c_2 request) {
        if (TextUtils.isEmpty(authToken)) {
            return false;
        }

        String value = request.b("Authorization");
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        if (authToken.equals(value)) {
            return true;
        }

        return false;
    }
}
